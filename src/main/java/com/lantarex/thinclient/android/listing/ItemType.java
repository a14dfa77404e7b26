/*
 * Two kinds of listing item, whose toString gives the lowercase name.
 */
package com.lantarex.thinclient.android.listing;

import java.util.Locale;

enum ItemType{
	LIST,TABLE;
	
	@Override public final String toString(){
		return this.name().toLowerCase(Locale.ROOT);
	}
}
