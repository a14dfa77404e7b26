/*
 * Adapts SystemInfoProvider to the Supplier interface for the app section, so a caller holding
 * only a Supplier gets a freshly built ListingItem.
 */
package com.lantarex.thinclient.android.listing;

final class AppSectionSupplier implements Supplier{
	final SystemInfoProvider owner;
	AppSectionSupplier(SystemInfoProvider provider){
		this.owner = provider;
	}
	/**
	 * Every call goes straight to the owner's app builder; nothing is stored here.
	 */
	@Override public final ListingItem get(){
		return this.owner.buildAppSection();
	}
}
