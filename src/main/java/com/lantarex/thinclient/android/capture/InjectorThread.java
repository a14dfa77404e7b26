package com.lantarex.thinclient.android.capture;

import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lantarex.utility.misc.Logger;

import java.util.ArrayList;
import java.util.List;

final class InjectorThread extends Thread
{
	private final List queue;
	private boolean stopRequested;
	
	final InputInjector owner;

	InjectorThread(InputInjector owner)
	{
		this.owner = owner;
		queue = new ArrayList();
		stopRequested = false;
	}

	public final void requestStop()
	{
		stopRequested = true;
		// Wakes the run loop from its timed wait so it sees the stop flag promptly.
		synchronized(queue) { queue.notify(); }
	}
	public final void enqueue(InputEvent e) {
		synchronized(queue) {
			queue.add(e);
			queue.notify();
		}
	}

	@Override
	public final void run()
	{
		int delay = 0;
		stopRequested = false;
		while (!stopRequested) {
			InputEvent ie = null;
			boolean hasMoreEvents = true;
			
			// Events are taken one per lock hold. The blocking sendKeySync and sendPointerSync
			// then run outside the lock, so enqueue never waits on injection.
			while(hasMoreEvents) {
				synchronized(queue) {
					if (queue.size() > 0)
						ie = (InputEvent) queue.remove(0);
					hasMoreEvents = queue.size() > 0;
				}
				if (ie != null) {
					if (ie instanceof KeyEvent) {
						Logger.getInstance().logDebug(this, "Injecting Key Event!");
						owner.instrumentation.sendKeySync( (KeyEvent) ie);	
					} else if (ie instanceof MotionEvent) {
						Logger.getInstance().logDebug(this, "Injecting Motion Event!");
						owner.instrumentation.sendPointerSync( (MotionEvent) ie);					
					}
				}
				}			
				synchronized(queue) {
					// new events arrived meanwhile: handle them without waiting
					if (queue.size() > 0) {
						delay = 0;
						continue;
					}
					// Idle waits grow 50, 100, up to 300 ms. delay is raised before waiting, so
					// wait is never called with 0, which would block until notified.
					if (delay < 300)
						delay += 50;
					try { queue.wait(delay); } catch (InterruptedException ex) { }
				}
		}	
	}
}
