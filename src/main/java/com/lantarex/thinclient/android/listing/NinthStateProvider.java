package com.lantarex.thinclient.android.listing;

final class NinthStateProvider implements Supplier{
	final SystemInfoProvider owner;
	private NinthStateProvider(SystemInfoProvider provider){
		this.owner = provider;
	}
	//	Package-level access to the private constructor.
	NinthStateProvider(SystemInfoProvider provider, byte ignored){
		this(provider);
	}
	/**
	 * Every call goes straight to the owner's storage builder; nothing is stored here.
	 */
	@Override
	public final ListingItem get() {
		return this.owner.buildStorageSection();
	}
}
