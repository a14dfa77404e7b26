package com.lantarex.thinscc.android;

public final class ResourceIds
{
	public static final int id;

	static
	{
		id = 2131361888;
	}
}
