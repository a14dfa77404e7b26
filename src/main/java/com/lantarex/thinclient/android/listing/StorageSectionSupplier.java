/*
 * Adapts SystemInfoProvider to the Supplier interface for the storage section, so a caller holding
 * only a Supplier gets a freshly built ListingItem.
 */
package com.lantarex.thinclient.android.listing;

final class StorageSectionSupplier implements Supplier{
	final SystemInfoProvider owner;
	StorageSectionSupplier(SystemInfoProvider provider){
		this.owner = provider;
	}
	/**
	 * Every call goes straight to the owner's storage builder; nothing is stored here.
	 */
	@Override
	public final ListingItem get() {
		return this.owner.buildStorageSection();
	}
}
