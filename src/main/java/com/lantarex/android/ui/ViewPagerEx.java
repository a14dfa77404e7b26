/*
 * ViewPager whose paging by touch can be switched off. While the flag is false, both touch
 * handlers return false, so the pager neither intercepts nor consumes touches.
 */
package com.lantarex.android.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerEx extends ViewPager
{

	private boolean touchEnabled = true;

	public ViewPagerEx(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		if (touchEnabled)
			return super.onInterceptTouchEvent(event);
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (touchEnabled)
			return super.onTouchEvent(event);
		return false;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		// super is not called, so only touch paging changes and the view's own enabled state stays
		// as it was.
		touchEnabled = enabled;
	}

}
