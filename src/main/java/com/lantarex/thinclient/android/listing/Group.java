package com.lantarex.thinclient.android.listing;

import com.lantarex.utility.misc.NullChecks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Group{
	//	Member variables.
	private List items = new ArrayList();
	String name;
	
	public Group(String name){
		// The name must not be null, because lookups call equals on it.
		NullChecks.assertNoNulls(name);
		this.name = name;
	}
	
	/**
	 * @return The items that exist within this Package.
	 */
	public final List getItems(){
		// A copy, so callers can't add or remove items through it.
		return new ArrayList(this.items);
	}
	/**
	 * Adds new items to this package.
	 * @param items The array of items to be added to this package.
	 */
	public final void addItems(ListingItem ... items){
		// Appends in order, and duplicate keys are kept.
		this.items.addAll(Arrays.asList(items));
	}
	
}
