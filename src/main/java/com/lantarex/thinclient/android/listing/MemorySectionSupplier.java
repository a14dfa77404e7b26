/*
 * Adapts SystemInfoProvider to the Supplier interface for the memory section, so a caller holding
 * only a Supplier gets a freshly built ListingItem.
 */
package com.lantarex.thinclient.android.listing;

final class MemorySectionSupplier implements Supplier{
	final SystemInfoProvider owner;
	MemorySectionSupplier(SystemInfoProvider provider){
		this.owner = provider;
	}
	/**
	 * Every call goes straight to the owner's memory builder; nothing is stored here.
	 */
	@Override
	public final ListingItem get() {
		return this.owner.buildMemorySection();
	}
}
