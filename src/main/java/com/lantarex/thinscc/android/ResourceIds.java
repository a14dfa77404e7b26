/*
 * Exposes the R.id.resourceId view id as a constant.
 */
package com.lantarex.thinscc.android;

public final class ResourceIds
{
	public static final int id = R.id.resourceId;
}
