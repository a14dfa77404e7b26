/*
 * A background thread that writes queued byte arrays to the output stream in FIFO order. Any
 * thread may call enqueue, which appends under the queue lock and wakes the writer. run waits
 * while the queue is empty. A write failure is logged and the loop continues, until shutdown sets
 * the stop flag under the same lock and wakes the thread.
 */
package com.lantarex.thin;

import com.lantarex.utility.misc.Logger;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedList;

public final class SocketWriter extends Thread {
	private DataOutputStream output;
	private LinkedList queue;
	private volatile boolean stopped;

	public SocketWriter(DataOutputStream output) {
		this.output = null;
		this.queue = new LinkedList();
		this.stopped = false;

		this.output = output;
		setName("Socket Writer");
	}

	public final void shutdown() {
		// The flag is checked only at the top of the loop, so a thread waiting on an empty queue is
		// woken to see it.
		synchronized (this.queue) {
			stopped = true;
			this.queue.notify();
		}
	}

	public final void enqueue(byte[] newMessage) {
		synchronized (this.queue) {
			this.queue.addLast(newMessage);
			this.queue.notify();
		}
	}

	@Override
	public final void run() {
		while (!stopped) {
			byte[] message = null;

			synchronized (this.queue) {
				// Takes one message per hold of the lock and writes it outside the lock, so
				// enqueue is not blocked while I/O is in progress.
				if (this.queue.size() > 0) {
					message = (byte[]) this.queue.removeFirst();
				} else {
					try {
						// After waking, the loop checks stopped again before taking the next
						// message.
						this.queue.wait();
					} catch (InterruptedException e) {
					}
				}
			}

			if (message != null) {
				try {
					output.write(message);
					output.flush();
				} catch (IOException e) {

					Logger.getInstance().logError("MSG_WRI", 
							"Message writer had an IOException [" + 
							e.getMessage() + "]");
				}
			}
		}
	}
}
