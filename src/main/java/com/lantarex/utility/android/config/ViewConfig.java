package com.lantarex.utility.android.config;

import android.content.Context;
import android.view.ViewConfiguration;

import com.lantarex.utility.contracts.Marker;

/** Implementation of a <code>ViewConfig</code> Marker based on Android's <code>ViewConfiguration</code>. */
public final class ViewConfig implements Marker
{	
	/** Represents the minimum distance a touch can drift before it is considered an intentional movement. */
	int touchSlop;
	
	/**Represents the motion touch slop, squared */
	int touchSlopSquare;
	
	/** Represents the distance a touch can wander before a confirmed double tap. */
	int doubleTapSlop;
	
	/** Represents the distance a touch can wander before a confirmed double tap, squared */
	int doubleTapSlopSquare;
	
	/** Represents the minimum fling velocity. */
	int minFlingVelocity;
	
	/** Represents the maximum fling velocity. */
	int maxFlingVelocity;
	
	/** Represents the duration of a long press. */
	int longPressTimeout;
	
	/** Represents the taps duration. */
	int tapTimeout;
	
	/** Represents the duration in which two touches must occur in a double tap */
	int doubleTapTimeout;
	int doubleTouchSlop;
	int doubleTouchSlopSquare;
	int tripleTouchSlop;
	int tripleTouchSlopSquare;

	/** Instantiates a wrapper for {@link android.view.ViewConfiguration}
	 * 
	 * @param context	A context reference
	 */
	public ViewConfig(Context context)
	{
		// Scaled values from this instance depend on the display density of the given context.
		ViewConfiguration config = ViewConfiguration.get(context); 
		touchSlop = config.getScaledTouchSlop(); 
		// Squared slops let callers compare squared distances without a square root; a slop of 8
		// gives 64.
		touchSlopSquare = touchSlop * touchSlop;
		doubleTapSlop = config.getScaledDoubleTapSlop(); 
		doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
		minFlingVelocity = config.getScaledMinimumFlingVelocity(); 
		maxFlingVelocity = config.getScaledMaximumFlingVelocity();
		// Timeouts are static framework values in milliseconds and are not scaled per display.
		longPressTimeout = ViewConfiguration.getLongPressTimeout(); 
		tapTimeout = ViewConfiguration.getTapTimeout();
		doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
		// Multiples of the scaled touch slop: a slop of 8 gives 16 and 256 here, and 24 and 576
		// below.
		doubleTouchSlop = touchSlop * 2;
		doubleTouchSlopSquare = doubleTouchSlop * doubleTouchSlop;
		tripleTouchSlop = touchSlop * 3;
		tripleTouchSlopSquare = tripleTouchSlop * tripleTouchSlop;
	}

}
