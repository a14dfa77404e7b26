package com.lantarex.thinclient.android.listing;

final class SeventhStateProvider implements Supplier{
	final SystemInfoProvider owner;
	private SeventhStateProvider(SystemInfoProvider provider){
		this.owner = provider;
	}
	//	Package-level access to the private constructor.
	SeventhStateProvider(SystemInfoProvider provider, byte ignored){
		this(provider);
	}
	/**
	 * Every call goes straight to the owner's process builder; nothing is stored here.
	 */
	@Override
	public final ListingItem get() {
		return this.owner.buildProcessSection();
	}
}
