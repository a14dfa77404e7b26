package com.lantarex.thinclient.android.listing;

final class FifthStateProvider implements Supplier{
	final SystemInfoProvider owner;
	private FifthStateProvider(SystemInfoProvider provider){
		this.owner = provider;
	}
	//	Package-level access to the private constructor.
	FifthStateProvider(SystemInfoProvider provider, byte ignored){
		this(provider);
	}
	/**
	 * Every call goes straight to the owner's memory builder; nothing is stored here.
	 */
	@Override
	public final ListingItem get() {
		return this.owner.buildMemorySection();
	}
}
