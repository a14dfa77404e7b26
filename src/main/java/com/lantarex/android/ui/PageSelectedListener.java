/*
 * Callback given the index of a newly selected tab page.
 */
package com.lantarex.android.ui;

public interface PageSelectedListener
{
	public void onPageSelected(int index);
}
