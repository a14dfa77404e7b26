package com.lantarex.thinclient.android.listing;

final class FirstStateProvider implements Supplier{
	final SystemInfoProvider owner;
	private FirstStateProvider(SystemInfoProvider provider){
		this.owner = provider;
	}
	//	Package-level access to the private constructor.
	FirstStateProvider(SystemInfoProvider provider, byte ignored){
		this(provider);
	}
	/**
	 * Every call goes straight to the owner's billing builder; nothing is stored here.
	 */
	@Override public final ListingItem get(){
		return this.owner.buildBillingSection();
	}
}
