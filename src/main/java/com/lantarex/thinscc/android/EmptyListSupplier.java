/*
 * Serves as the list provider handed to SessionClient and returns a new, empty ArrayList on every
 * call, so changes made by one caller never reach another.
 */
package com.lantarex.thinscc.android;

import java.util.ArrayList;
import java.util.List;

import com.lantarex.thinclient.ListProvider;

/**
 * Supplies an empty list.
 *
 */
final class EmptyListSupplier implements ListProvider
{
	final ThinSccApplication application;
	
	
	EmptyListSupplier(ThinSccApplication application)
	{
		this.application = application;
	}


	@Override
	public final List getItems()
	{
		return new ArrayList();
	}
}
