/*
 * Started by the client's cleanup, so cleanup goes on without waiting for the close; close errors
 * are only printed.
 */
package com.lantarex.thinclient;

import java.io.IOException;
import java.net.Socket;

// Closes a socket on its own thread.
final class SocketCloser extends Thread
{
	final ThinClient owner;
	final Socket socket;
	
	SocketCloser(final ThinClient owner, final Socket socket) {
		super();
		this.owner = owner;
		this.socket = socket;
	}

	public final void run()
	{
		try
		{
			this.socket.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
