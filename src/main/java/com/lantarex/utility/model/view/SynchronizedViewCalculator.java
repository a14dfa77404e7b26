package com.lantarex.utility.model.view;

import com.lantarex.utility.ranges.core.NumberSpan;

/**
 * Trivially synchronized calculations of the view.
 */
public final class SynchronizedViewCalculator extends ViewCalculator
{

	/**
	 * Recalculates the current state based on view size, padding, zoom, and what it can gather from the model.
	 * 
	 * @return the new view.
	 */
	@Override
	public final synchronized ViewState calculate()
	{
		// Both entry points lock this instance, so calculate never observes a viewport resize
		// halfway through recalculation.
		return super.calculate();
	}
	
	@Override
	public final synchronized void setContentSize(NumberSpan span)
	{
		super.setContentSize(span);
	}
	
	@Override
	public final synchronized void setScale(float newScale)
	{
		super.setScale(newScale);
	}
	
	/**
	 * Sets the current viewport size.
	 * 
	 * @param span the span of the viewport
	 */
	@Override
	public final synchronized void setViewportSize(NumberSpan span)
	{
		super.setViewportSize(span);
	}
}
