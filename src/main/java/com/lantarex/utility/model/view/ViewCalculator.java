package com.lantarex.utility.model.view;

import com.lantarex.utility.ranges.PlainNumberRange;
import com.lantarex.utility.ranges.PlainNumberRangePair;
import com.lantarex.utility.ranges.PlainNumberSpan;
import com.lantarex.utility.ranges.PlainOrderedNumberRange;
import com.lantarex.utility.ranges.core.NumberRange;
import com.lantarex.utility.ranges.core.NumberSpan;

/**
 * The calculator of a view.
 */
public class ViewCalculator
{
	/**
	 * The minimum and maximum horizontal content range in pixels.
	 * 
	 * <p><b>Range:</b> inclusive.
	 */
	PlainOrderedNumberRange horizontalLimits;
	
	/**
	 * The minimum and maximum vertical content range in pixels.
	 * 
	 * <p><b>Range:</b> inclusive.
	 */
	PlainOrderedNumberRange verticalLimits;
	
	/**
	 * The size of the content model.
	 */
	PlainNumberSpan contentSize;
	
	/**
	 * The origin in content coordinates.
	 */
	PlainNumberRange origin;
	
	/**
	 * Factor of the smaller viewport dimension used as padding around the content.
	 */
	Float zoom;

	/**
	 * The padded area of the viewport.
	 */
	PlainNumberRangePair bounds;
	
	/**
	 * The size of the scaled content.
	 * 
	 * <p><b>Range:</b> (width, height).
	 */
	PlainNumberSpan scaledContent;
	
	/**
	 * The remaining space after rendering content from the top-left.
	 * 
	 * <p><b>Range:</b> (width, height).
	 */
	PlainNumberRange overflow;
	
	/**
	 * The size of the viewport.
	 */
	PlainNumberSpan viewportSize;

	/**
	 * The offset of the content from the top left of the viewport.
	 */	
	PlainNumberRange offset;

	/**
	 * The range of scaling factors.
	 * 
	 * <p><b>Invariant:</b> high >= low.
	 */
	PlainOrderedNumberRange scaleLimits;
	
	/**
	 * The scaling factor to apply to the model view.
	 */
	float scale;
		
	/**
	 * Creates a calculator with no content and no viewport yet. The scale runs from fitting the
	 * content up to four times its size.
	 */
	public ViewCalculator()
	{
		horizontalLimits = new PlainOrderedNumberRange(0f, 0f);
		verticalLimits = new PlainOrderedNumberRange(0f, 0f);
		contentSize = new PlainNumberSpan(0, 0);
		origin = new PlainNumberRange(0, 0);
		zoom = 0f;
		bounds = new PlainNumberRangePair(0, 0, 0, 0);
		scaledContent = new PlainNumberSpan(0f, 0f);
		overflow = new PlainNumberRange(0f, 0f);
		viewportSize = new PlainNumberSpan(0, 0);
		offset = new PlainNumberRange(0f, 0f);
		scaleLimits = new PlainOrderedNumberRange(1f, 4f);
		scale = 1f;
	}
	
	/**
	 * Adjusts the offset into a legal position along one axis. Content smaller than the viewport is
	 * centered; otherwise the offset is kept between the minimum and 0.
	 * 
	 * @param port the viewport size
	 * @param limits the scaled content size
	 * @param minimum the minimum backward offset
	 * @param offset the offset value
	 * @return legal offset value
	 */
	private static float clampOffset(float port, float limits, float minimum, float offset)
	{
		float target;
		if (port > limits)
		{
			// Content narrower than the viewport is centred: port 800 and content 600 give 100.
			target = (port - limits) / 2;
		}
		else if (offset < minimum)
		{
			// minimum is the negative overflow: port 800 and content 1000 give -200, so the offset
			// stays within -200..0 and no gap shows.
			target = minimum;
		}
		else if (offset > 0)
		{
			target = 0;
		}
		else
		{
			target = offset;
		}
		
		return target;
	}
	
	/**
	 * Converts the screen coordinate to model coordinate.
	 * 
	 * @param screenRay the ray in screen coordinate
	 * @return the point in content coordinates
	 */
	private PlainNumberRange toContentPoint(NumberRange screenRay)
	{
		// Screen to content: screen 100, offset 20 and scale 2 give 40. A zero scale yields
		// infinity or NaN rather than throwing.
		NumberRange offsetRay = new PlainNumberRange(
				(Float)screenRay.getLow() - (Float)offset.getLow(),
				(Float)screenRay.getHigh() - (Float)offset.getHigh()
				);
		
		return new PlainNumberRange(
				(Float)offsetRay.getLow() / scale,
				(Float)offsetRay.getHigh() / scale
				);
	}
	
	/**
	 * Requires contentSize, viewportSize, zoom, bounds, scaleLimits, scaledContent, overflow and
	 * offset to be set; zoom is unboxed and throws on null.
	 */
	private void recalculate(boolean recalculateScale)
	{
		if (recalculateScale)
		{
			// Inclusive pixel limits after truncating to int: a width of 100 gives 0..99, and zero
			// or less collapses to 0..0.
			horizontalLimits = new PlainOrderedNumberRange(0f, (int)contentSize.getLow() > 0 ? (int)contentSize.getLow() - 1f : 0f);
			verticalLimits = new PlainOrderedNumberRange(0f, (int)contentSize.getHigh() > 0 ? (int)contentSize.getHigh() - 1f : 0f);
			
			// bounded padding
			float padding = zoom * Math.min((int)viewportSize.getLow(), (int)viewportSize.getHigh());
			
			// Padding is capped at half the viewport per axis so the bounds never invert: zoom 1
			// on 800x600 gives 600, capped to 400 and 300.
			PlainNumberSpan paddingSpan = new PlainNumberSpan(
					(int)Math.min(padding, (int)viewportSize.getLow() / 2f),
					(int)Math.min(padding, (int)viewportSize.getHigh() / 2f)
					);
			
			// With zoom 0.1 on 800x600, padding is 60 and the bounds become 60..740 by 60..540.
			bounds.getFirstRange().setBounds(paddingSpan.getLow(), (int)viewportSize.getLow() - (int)paddingSpan.getLow());
			bounds.getSecondRange().setBounds(paddingSpan.getHigh(), (int)viewportSize.getHigh() - (int)paddingSpan.getHigh());
			
			// do we have anything to draw?
			if ((int)contentSize.getWidth() == 0 || (int)viewportSize.getWidth() == 0)
			{
				// With nothing to fit, the minimum scale falls back to 1.
				scaleLimits.setLow(1f);
			}
			else
			{
				// fit everything
				float w = (int)viewportSize.getLow() / (float)(int)contentSize.getLow();
				// Fit scale per axis: viewport 800x600 over content 1600x900 gives 0.5 and 0.667,
				// and the smaller, 0.5, shows everything.
				float h = (int)viewportSize.getHigh() / (float)(int)contentSize.getHigh();
				float low = Math.min(w, h);
				scaleLimits.setLow(low);
				// Raising high to at least low keeps the invariant high >= low.
				scaleLimits.setHigh(Math.max((float)scaleLimits.getHigh(), (float)scaleLimits.getLow()));
				
				updateScale();
			}

			// This is the only call on the empty path, pulling scale into the new limits; when
			// scale already fits, it changes nothing.
			updateScale();
		}
		
		// Content 1000 wide at scale 0.5 renders 500 pixels wide.
		scaledContent.setLow((int)contentSize.getLow() * scale);
		scaledContent.setHigh((int)contentSize.getHigh() * scale);
		
		// space left in the viewport after the scaled content
		overflow.setLow((int)viewportSize.getLow() - (float)scaledContent.getLow());
		// Negative when the scaled content exceeds the viewport; clampOffset uses it as the
		// furthest backward offset.
		overflow.setHigh((int)viewportSize.getHigh() - (float)scaledContent.getHigh());
		
		// ensure within bounds
		float offsetLow = clampOffset((int)viewportSize.getLow(), (float)scaledContent.getLow(), (float)overflow.getLow(), (float)offset.getLow());
		float offsetHigh = clampOffset((int)viewportSize.getHigh(), (float)scaledContent.getHigh(), (float)overflow.getHigh(), (float)offset.getHigh());
		
		// The offset is written only when clamping moved it.
		if (offsetLow != (float)offset.getLow())
		{
			offset.setLow(offsetLow);
		}
		
		if (offsetHigh != (float)offset.getHigh())
		{
			offset.setHigh(offsetHigh);
		}
	}

	/**
	 * Maps the scale into the scale limits and recalculates the view if it changed.
	 * 
	 * @return whether the scale changed
	 */
	private boolean updateScale()
	{
		boolean scaleChanged;
		float adjusted = (float)scaleLimits.mapValue(scale);
		
		if (scale != adjusted)
		{
			scale = adjusted;
			scaleChanged = true;
		}
		else
		{
			scaleChanged = false;
		}
		
		if (scaleChanged)
		{
			// Passing false skips the scale branch, so recalculate and updateScale cannot keep
			// calling each other.
			recalculate(false);
		}
		
		return scaleChanged;
	}
	
	/**
	 * Recalculates the current state based on view size, padding, zoom, and what it can gather from the model.
	 * 
	 * @return the new view.
	 */
	public ViewState calculate()
	{
		// Mapping screen (0,0) and the viewport's far corner into content coordinates gives the
		// visible region.
		PlainNumberRange viewportFrame = toContentPoint(new PlainNumberRange(0f, 0f));
		PlainNumberRange zoomFrame = toContentPoint(new PlainNumberRange(
				(float)(int)viewportSize.getLow(),
				(float)(int)viewportSize.getHigh()
				));
		
		// intersection
		PlainNumberRangePair contentFrame = new PlainNumberRangePair(
				(int)Math.floor((float)viewportFrame.getLow()),
				(int)Math.floor((float)viewportFrame.getHigh()),
				(int)Math.ceil((float)zoomFrame.getLow()),
				(int)Math.ceil((float)zoomFrame.getHigh())
				);
		
		// The frame edges were rounded outward so partly visible pixels count: 19.5..420.2 becomes
		// 19..421.
		if ((int)contentFrame.getFirstRange().getLow() < 0)
		{
			contentFrame.getFirstRange().clampTo(-(int)contentFrame.getFirstRange().getLow());
		}
		
		// The right edge is kept at or below the content width.
		if ((int)contentFrame.getFirstRange().getHigh() > (int)contentSize.getLow())
		{
			contentFrame.getFirstRange().setHigh(contentSize.getLow());
		}
		
		if ((int)contentFrame.getSecondRange().getLow() < 0)
		{
			contentFrame.getSecondRange().clampTo(-(int)contentFrame.getSecondRange().getLow());
		}
		
		if ((int)contentFrame.getSecondRange().getHigh() > (int)contentSize.getHigh())
		{
			contentFrame.getSecondRange().setHigh(contentSize.getHigh());
		}
		
		// Origin relative to the visible region: origin 50 with a frame starting at 20 gives 30.
		final PlainNumberRange boundedOrigin = new PlainNumberRange(
				(int)origin.getLow() - (int)contentFrame.getFirstRange().getLow(),
				(int)origin.getHigh() - (int)contentFrame.getSecondRange().getLow()
				);
		
		// the top-left corner of the intersection
		final NumberRange offsetCorner = new PlainNumberRange(
				(float)(int)contentFrame.getFirstRange().getLow(),
				(float)(int)contentFrame.getSecondRange().getLow()
				);
		
		// transform to zoom coordinate
		final NumberRange scaledOffset = new PlainNumberRange(
				(float)offsetCorner.getLow() * scale,
				(float)offsetCorner.getHigh() * scale
				);
		
		// to screen coordinate
		final PlainNumberRange drawOffset = new PlainNumberRange(
				(float)scaledOffset.getLow() + (float)offset.getLow(),
				(float)scaledOffset.getHigh() + (float)offset.getHigh()
				);
		
		// drawOffset maps the frame's corner back to screen: corner 20 at scale 2 plus offset -10
		// gives 30.
		return new ViewState(
				contentFrame,
				drawOffset,
				boundedOrigin,
				contentSize.copy(),
				scale
				);
	}
	
	/**
	 * Sets the size of the content and fits the scale to it.
	 * 
	 * @param span the span of the content
	 */
	public void setContentSize(NumberSpan span)
	{
		contentSize = span.copy();
		recalculate(true);
	}
	
	/**
	 * Sets the scale, kept within the scale limits.
	 * 
	 * @param newScale the scaling factor wanted
	 */
	public void setScale(float newScale)
	{
		scale = newScale;
		if (!updateScale())
		{
			recalculate(false);
		}
	}
	
	/**
	 * Sets the current viewport size.
	 * 
	 * @param span the span of the viewport
	 */
	public void setViewportSize(NumberSpan span)
	{
		// An equal span returns early, leaving scale and offset untouched; viewportSize must
		// already be non-null.
		if (!viewportSize.equals(span))
		{
			viewportSize = span.copy();
			// Passing true refits the scale limits, since the fit scale depends on the viewport
			// size.
			recalculate(true);
		}
	}
}
