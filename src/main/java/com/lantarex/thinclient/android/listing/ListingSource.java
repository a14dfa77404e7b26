package com.lantarex.thinclient.android.listing;

/**
 * Gives access to single settings, whole listings and single queried values.
 */
public interface ListingSource{
	public TextValue getSetting(String sectionName, String key);
	public Listing getListing(int updateNodes);
	public String getValue(String query);
}
