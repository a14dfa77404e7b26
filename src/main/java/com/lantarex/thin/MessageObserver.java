/*
 * Adapts java.util.Observer so that subclasses only see ThinMessage arguments whose handled flag
 * is false. Other notifications are ignored.
 */
package com.lantarex.thin;

import java.util.Observable;
import java.util.Observer;

public abstract class MessageObserver implements Observer {
	@Override
	public void update(Observable observable, Object arg) {
		if(arg instanceof ThinMessage){
			ThinMessage msg=(ThinMessage) arg;
			if(!msg.isHandled()) {
				onMessage(msg);
			}
		}
	}
	
	protected abstract void onMessage(ThinMessage msg);
}
