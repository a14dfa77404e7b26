/*
 * Adapts SystemInfoProvider to the Supplier interface for the power section, so a caller holding
 * only a Supplier gets a freshly built ListingItem.
 */
package com.lantarex.thinclient.android.listing;

final class PowerSectionSupplier implements Supplier{
	final SystemInfoProvider owner;
	PowerSectionSupplier(SystemInfoProvider provider){
		this.owner = provider;
	}
	/**
	 * Every call goes straight to the owner's power builder; nothing is stored here.
	 */
	@Override
	public final ListingItem get() {
		return this.owner.buildPowerSection();
	}
}
