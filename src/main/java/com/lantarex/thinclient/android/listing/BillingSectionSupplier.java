/*
 * Adapts SystemInfoProvider to the Supplier interface for the billing section, so a caller holding
 * only a Supplier gets a freshly built ListingItem.
 */
package com.lantarex.thinclient.android.listing;

final class BillingSectionSupplier implements Supplier{
	final SystemInfoProvider owner;
	BillingSectionSupplier(SystemInfoProvider provider){
		this.owner = provider;
	}
	/**
	 * Every call goes straight to the owner's billing builder; nothing is stored here.
	 */
	@Override public final ListingItem get(){
		return this.owner.buildBillingSection();
	}
}
