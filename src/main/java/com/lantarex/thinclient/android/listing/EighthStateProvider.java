package com.lantarex.thinclient.android.listing;

final class EighthStateProvider implements Supplier{
	final SystemInfoProvider owner;
	private EighthStateProvider(SystemInfoProvider provider){
		this.owner = provider;
	}
	//	Package-level access to the private constructor.
	EighthStateProvider(SystemInfoProvider provider, byte ignored){
		this(provider);
	}
	/**
	 * Every call goes straight to the owner's radio builder; nothing is stored here.
	 */
	@Override
	public final ListingItem get() {
		return this.owner.buildRadioSection();
	}
}
