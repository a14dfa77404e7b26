/*
 * Turns raw touch events into scale changes of the shared screen through Android's
 * ScaleGestureDetector.
 */
package com.lantarex.thinclient.android.ui.screen.client;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.lantarex.thinclient.android.ui.common.ThinClientApplication;
import com.lantarex.utility.contracts.Filter;

/**
 * The zoom handler's touch filter: a two-finger pinch scales the shared screen.
 */
final class PinchZoomFilter extends ScaleGestureDetector.SimpleOnScaleGestureListener implements Filter {
	final ScreenSharingManager manager;
	private ScaleGestureDetector detector = null;

	PinchZoomFilter( final ScreenSharingManager manager ) {
		this.manager = manager;
	}

	@Override
	public final boolean accepts( final Object event ) {
		// The detector is made on the first event, with the application context, and then reused
		// for every later event. It must see every event of a gesture to track that gesture.
		if( this.detector == null ) {
			this.detector = new ScaleGestureDetector( ThinClientApplication.getInstance(), this );
		}
		return this.detector.onTouchEvent( (MotionEvent)event );
	}

	@Override
	public final boolean onScale( final ScaleGestureDetector gesture ) {
		// Each step multiplies the current scale by the step's factor, so a scale of 1.5 and a
		// factor of 1.2 give 1.8.
		this.manager.getViewCalculator().setScale( this.manager.getViewCalculator().calculate().scale * gesture.getScaleFactor() );
		this.manager.zoomChanged.flushNow();
		return true;
	}
}
