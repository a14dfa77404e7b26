/*
 * Gives listings by version, settings by action and item, and values by key.
 */
package com.lantarex.thinclient.android.listing;

public interface ListingSource{
	public TextValue getSetting(String action, String item);
	public Listing getListing(int version);
	public String getValue(String key);
}
