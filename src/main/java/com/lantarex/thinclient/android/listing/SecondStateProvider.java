package com.lantarex.thinclient.android.listing;

final class SecondStateProvider implements Supplier{
	final SystemInfoProvider owner;
	private SecondStateProvider(SystemInfoProvider provider){
		this.owner = provider;
	}
	//	Package-level access to the private constructor.
	SecondStateProvider(SystemInfoProvider provider, byte ignored){
		this(provider);
	}
	/**
	 * Every call goes straight to the owner's device builder; nothing is stored here.
	 */
	@Override public final ListingItem get(){
		return this.owner.buildDeviceSection();
	}
}
