package com.lantarex.thinclient.android.listing;

final class FourthStateProvider implements Supplier{
	final SystemInfoProvider owner;
	private FourthStateProvider(SystemInfoProvider provider){
		this.owner = provider;
	}
	//	Package-level access to the private constructor.
	FourthStateProvider(SystemInfoProvider provider, byte ignored){
		this(provider);
	}
	/**
	 * Every call goes straight to the owner's app builder; nothing is stored here.
	 */
	@Override public final ListingItem get(){
		return this.owner.buildAppSection();
	}
}
