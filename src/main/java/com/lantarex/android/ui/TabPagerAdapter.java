/*
 * Fragment pager adapter that keeps tabs as parallel lists of titles and fragments, links a
 * ViewPager to a PageIndicator, and sends the indicator's page changes to registered listeners.
 * addTab appends a tab and refreshes both the pager and the indicator. getItemPosition returns a
 * fragment's list index. When the fragment's tag differs from the name FragmentPagerAdapter would
 * give that index, it re-adds the fragment under that name so the pager finds it in its slot.
 */
package com.lantarex.android.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.misc.ReflectionException;
import com.lantarex.utility.misc.ReflectionUtil;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class TabPagerAdapter extends FragmentPagerAdapter
{
	FragmentManager fragmentManager = null;
	ViewPager viewPager = null;
	PageIndicator indicator = null;
	private ViewPager.OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);
	/**
	 * A set, so adding the same listener twice keeps one entry.
	 */
	Set<PageSelectedListener> listeners = new HashSet<PageSelectedListener>();
	ArrayList<String> titles = new ArrayList<String>();
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public final void addListener(PageSelectedListener listener)
	{
		listeners.add(listener);
	}

	public TabPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, PageIndicator indicator)
	{
		super(fragmentManager);
		this.fragmentManager = fragmentManager;
		this.viewPager = viewPager;
		this.indicator = indicator;
		this.indicator.setOnPageChangeListener(pageChangeListener);
		viewPager.setAdapter(this);
		indicator.setViewPager(viewPager);
	}

	public final void addTab(String titleToAdd, Fragment fragmentToAdd)
	{
		titles.add(titleToAdd);
		fragments.add(fragmentToAdd);
		// This makes the pager query getCount and getItemPosition again. setViewPager is then
		// called again so the indicator picks up the new tab.
		this.notifyDataSetChanged();
		if (indicator != null)
			indicator.setViewPager(viewPager);
	}

	@Override
	public final int getCount()
	{
		return fragments.size();
	}

	@Override
	public final CharSequence getPageTitle(int positionToGet)
	{
		// Titles and fragments are appended together, so a position valid for one list is valid
		// for the other.
		return titles.get(positionToGet);
	}

	@Override
	public final Fragment getItem(int positionToGet)
	{
		// Positions outside the list give null instead of throwing.
		return (positionToGet >= 0 && positionToGet < fragments.size()) ? fragments.get(positionToGet) : null;
	}

	@Override
	public final int getItemPosition(Object objectToFind)
	{
		if (objectToFind != null)
		{
			Fragment frag = (Fragment)objectToFind;
			int index = this.fragments.indexOf(frag);
			if (index != -1)
			{
				String tag = null;
				try
				{
					// makeFragmentName is static, so it is invoked reflectively with a null
					// receiver. It returns the tag the adapter uses to find the fragment for a
					// pager id and position.
					tag = (String)ReflectionUtil.invokeMethod(FragmentPagerAdapter.class, null, "makeFragmentName", new Class[] { Integer.TYPE, Integer.TYPE }, new Object[] { viewPager.getId(), index });
				}
				catch (ReflectionException e)
				{
					Logger.warning(this, "unable to reflectively call makeFragmentName, hopefully that will be okay.");
				}
				// If the reflective call failed, tag stays null and the fragment is left as it is.
				if (tag != null && !tag.equals(frag.getTag()))
				{
					FragmentTransaction trans = fragmentManager.beginTransaction();
					trans.remove(frag);
					trans.commit();
					// Running the removal at once lets the same fragment instance be added again
					// under the new tag in the next transaction.
					fragmentManager.executePendingTransactions();
					trans = fragmentManager.beginTransaction();
					trans.add(viewPager.getId(), frag, tag);
					trans.commit();
				}
				
				// For example, a fragment at list index 2 reports 2, while one no longer in the
				// list falls through to POSITION_NONE.
				return index;
			}
		}
		return FragmentPagerAdapter.POSITION_NONE;
	}
}
