/*
 * Once expand has been called, lets a ListView measure to the full height of its content instead
 * of the height its parent offers, and writes that height into its layout params.
 */
package com.lantarex.utility.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/** Expandable <code>ListView</code> implementation */
public class ExpandableHeightListView extends ListView
{
	boolean expanded = false;
	
	/**@see android.widget.ListView#ListView(Context) */
	public ExpandableHeightListView(Context context)
	{
		super(context);
	}
	
	public ExpandableHeightListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public ExpandableHeightListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public final void expand()
	{
		expanded = true;
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (expanded)
		{
			// Integer.MAX_VALUE >> 2 fits in the size bits a MeasureSpec keeps beside its two mode
			// bits, and AT_MOST lets the list take as much height as its rows need.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);

			ViewGroup.LayoutParams params = getLayoutParams();
			params.height = getMeasuredHeight();
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}
