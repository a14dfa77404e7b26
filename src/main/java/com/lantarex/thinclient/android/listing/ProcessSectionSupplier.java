/*
 * Adapts SystemInfoProvider to the Supplier interface for the process section, so a caller holding
 * only a Supplier gets a freshly built ListingItem.
 */
package com.lantarex.thinclient.android.listing;

final class ProcessSectionSupplier implements Supplier{
	final SystemInfoProvider owner;
	ProcessSectionSupplier(SystemInfoProvider provider){
		this.owner = provider;
	}
	/**
	 * Every call goes straight to the owner's process builder; nothing is stored here.
	 */
	@Override
	public final ListingItem get() {
		return this.owner.buildProcessSection();
	}
}
