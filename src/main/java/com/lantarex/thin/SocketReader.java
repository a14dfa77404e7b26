/*
 * Reads ThinMessages one after another from a DataInputStream on its own thread and posts each
 * complete one to sink. For each message the loop asks readNext() how many bytes come next, blocks
 * in readFully() for exactly that many and feeds them back. It stops when readNext() answers 0,
 * which posts the message, or below 0, which drops it. Any IOException ends the thread.
 */
package com.lantarex.thin;

import com.lantarex.utility.events.NoArgEventBus;
import com.lantarex.utility.events.OneArgEventBus;
import com.lantarex.utility.misc.Logger;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * SocketReader class.
 * This class will asynchronously read ThinMessage objects from an underlying DataInputStream.
 */
public final class SocketReader extends Thread {

	public OneArgEventBus sink=new OneArgEventBus();
	public NoArgEventBus errorHandler=new NoArgEventBus();
	
	DataInputStream input = null;
	
	
	/**
	 * Set from another thread by stopReading(), and volatile so that run() sees it between
	 * messages.
	 */
	volatile boolean stopped = false;

	
	/**
	 * Constructs the message reader with a given inputStream.
	 * @param inputStream Data input stream to read messages from.
	 */
	public SocketReader(DataInputStream inputStream) {
		input = inputStream;
		stopped = false;
		setName("Socket Reader");
	}

	
	/**
	 * Signals that reader should stop reading...
	 */
	public final void stopReading() {
		stopped = true;
	}
	
	
	/**
	 * Run method for the <code>Thread</code>.  This method checks incoming socket stream and
	 * creates <code>ThinMessage</code>s when enough bytes are available
	 */
	@Override
	public final void run() {
		while(!stopped){
			ThinMessage msg = new ThinMessage();
			// The empty first buffer just starts the parser, which then asks for the one-byte
			// header size.
			byte[] buffer = new byte[0]; // this will need to be resized
			try{
								
				int needed=msg.readNext(buffer);
				while(needed>0){
					buffer = new byte[needed];
						
					if(buffer.length > 100000) {
						Logger.getInstance().logWarning("SS_LAG", "Reading large message (" + buffer.length + " bytes)");
					}
						
					input.readFully(buffer);
							
					if(buffer.length > 100000) {
						Logger.getInstance().logWarning("SS_LAG", "Finished reading large message (" + buffer.length + " bytes)");
					}
						
					needed=msg.readNext(buffer);
				} 
				if(needed==0){				
					sink.post(msg);
				}
			}
			catch(IOException e) {
				Logger.getInstance().logError(this, "Message reader had an IOException [" + e.getMessage() + "]");
				// If stopReading() came first, the failure is taken as part of stopping and
				// errorHandler is not flushed.
				if(!stopped){
					errorHandler.flushNow();
				}
				stopped = true;
			}
		}
	}
}
