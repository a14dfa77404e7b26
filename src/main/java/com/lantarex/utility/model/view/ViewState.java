package com.lantarex.utility.model.view;

import com.lantarex.utility.ranges.PlainNumberRange;
import com.lantarex.utility.ranges.PlainNumberRangePair;
import com.lantarex.utility.ranges.PlainNumberSpan;

/**
 * The state of a view.
 */
public final class ViewState
{
	/**
	 * The visible region of the content.
	 * 
	 * <p><b>Range:</b> content coordinates.
	 */
	public PlainNumberRangePair bounds;
	
	/**
	 * The screen offset at which the visible region is drawn.
	 */
	public PlainNumberRange offset;
	
	/**
	 * The origin relative to the visible region.
	 */
	public PlainNumberRange origin;
	
	/**
	 * The size of the content.
	 */
	public PlainNumberSpan contentSize;
	
	/**
	 * The scale applied to the content.
	 */
	public float scale;
	
	/**
	 * Creates an empty state with a scale of 1.
	 */
	public ViewState()
	{
		// Every range is left null; bounds, offset, origin and contentSize must be filled before
		// they are read.
		this(null, null, null, null, 1f);
	}
	
	/**
	 * Creates a new state.
	 * 
	 * @param bounds the visible region of the content
	 * @param offset the screen offset of the visible region
	 * @param origin the origin relative to the visible region
	 * @param content the size of the content
	 * @param scale the scale applied to the content
	 */
	public ViewState(PlainNumberRangePair bounds, PlainNumberRange offset, PlainNumberRange origin, PlainNumberSpan content, float scale)
	{
		// References are stored as given, so later changes to the passed objects show through this
		// state.
		this.bounds = bounds;
		this.offset = offset;
		this.origin = origin;
		this.contentSize = content;
		this.scale = scale;
	}
}
