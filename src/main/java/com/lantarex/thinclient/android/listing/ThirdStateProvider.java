package com.lantarex.thinclient.android.listing;

final class ThirdStateProvider implements Supplier{
	final SystemInfoProvider owner;
	private ThirdStateProvider(SystemInfoProvider provider){
		this.owner = provider;
	}
	//	Package-level access to the private constructor.
	ThirdStateProvider(SystemInfoProvider provider, byte ignored){
		this(provider);
	}
	/**
	 * Every call goes straight to the owner's general builder; nothing is stored here.
	 */
	@Override public final ListingItem get(){
		return this.owner.buildGeneralSection();
	}
}
