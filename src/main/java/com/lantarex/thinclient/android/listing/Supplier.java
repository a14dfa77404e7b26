/*
 * Produces a ListingItem on demand through its single get method.
 */
package com.lantarex.thinclient.android.listing;

interface Supplier{
	ListingItem get();
}
