/*
 * Adapts SystemInfoProvider to the Supplier interface for the general section, so a caller holding
 * only a Supplier gets a freshly built ListingItem.
 */
package com.lantarex.thinclient.android.listing;

final class GeneralSectionSupplier implements Supplier{
	final SystemInfoProvider owner;
	GeneralSectionSupplier(SystemInfoProvider provider){
		this.owner = provider;
	}
	/**
	 * Every call goes straight to the owner's general builder; nothing is stored here.
	 */
	@Override public final ListingItem get(){
		return this.owner.buildGeneralSection();
	}
}
