/*
 * Adapts SystemInfoProvider to the Supplier interface for the radio section, so a caller holding
 * only a Supplier gets a freshly built ListingItem.
 */
package com.lantarex.thinclient.android.listing;

final class RadioSectionSupplier implements Supplier{
	final SystemInfoProvider owner;
	RadioSectionSupplier(SystemInfoProvider provider){
		this.owner = provider;
	}
	/**
	 * Every call goes straight to the owner's radio builder; nothing is stored here.
	 */
	@Override
	public final ListingItem get() {
		return this.owner.buildRadioSection();
	}
}
