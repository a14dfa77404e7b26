package com.lantarex.thinclient.android.listing;

final class SixthStateProvider implements Supplier{
	final SystemInfoProvider owner;
	private SixthStateProvider(SystemInfoProvider provider){
		this.owner = provider;
	}
	//	Package-level access to the private constructor.
	SixthStateProvider(SystemInfoProvider provider, byte ignored){
		this(provider);
	}
	/**
	 * Every call goes straight to the owner's power builder; nothing is stored here.
	 */
	@Override
	public final ListingItem get() {
		return this.owner.buildPowerSection();
	}
}
