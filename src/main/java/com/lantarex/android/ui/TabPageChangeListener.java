/*
 * Passes page selection from the page indicator to every PageSelectedListener registered on the
 * adapter. Scroll events are ignored.
 */
package com.lantarex.android.ui;

import android.support.v4.view.ViewPager;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
	final TabPagerAdapter adapter;

	TabPageChangeListener(TabPagerAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// not used
	}

	@Override
	public final void onPageSelected(int position)
	{
		// The listeners sit in a HashSet, so they are called in no fixed order.
		for (PageSelectedListener l : adapter.listeners)
		{
			l.onPageSelected(position);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
		// not used
	}
}
