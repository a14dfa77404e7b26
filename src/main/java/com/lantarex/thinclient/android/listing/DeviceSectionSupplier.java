/*
 * Adapts SystemInfoProvider to the Supplier interface for the device section, so a caller holding
 * only a Supplier gets a freshly built ListingItem.
 */
package com.lantarex.thinclient.android.listing;

final class DeviceSectionSupplier implements Supplier{
	final SystemInfoProvider owner;
	DeviceSectionSupplier(SystemInfoProvider provider){
		this.owner = provider;
	}
	/**
	 * Every call goes straight to the owner's device builder; nothing is stored here.
	 */
	@Override public final ListingItem get(){
		return this.owner.buildDeviceSection();
	}
}
