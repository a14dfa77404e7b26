package com.lantarex.thinclient.android.listing;

import com.lantarex.utility.misc.KeyValueCodec;
import com.lantarex.utility.misc.SortedStringMap;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Gets a listing, and prints out the packages that it contains,
 * with the id, key, sub items and type of each of their items.
 */
public final class ListingSerializer {
	
	/**
	 * Convert a Key-Value-Formatted Listing map into UTF-8 bytes.
	 */
	public static byte[] serialize(Listing l) {
		final SortedStringMap listingMap = new SortedStringMap();
		int i = 1;
		final List packages = l.getPackages();
		// Packages are numbered from 1 in the order they were added, e.g. "1;System;".
		for (Iterator it = packages.iterator(); it.hasNext();i++) {
			final Group thisPack = (Group)it.next();
			final SortedStringMap packageMap = new SortedStringMap();
			final List items = thisPack.getItems();
			for (Iterator itPackageItem = items.iterator(); itPackageItem.hasNext();) {
				final ListingItem miscListingItem = (ListingItem)itPackageItem.next();
				// The key cell holds the id, then the key, then one description per sub item.
				final Vector keyCellVector = new Vector();
				keyCellVector.add(String.valueOf(miscListingItem.id));
				keyCellVector.add(miscListingItem.key);
				// Append the description of each sub item to the key.
				if(!miscListingItem.subItems.isEmpty()){
					final ArrayList subItems = miscListingItem.subItems;
					for(final Iterator<ActionItem> it3 = subItems.iterator(); it3.hasNext();){
						keyCellVector.add(it3.next().describe());
					}
				}
				packageMap.put(KeyValueCodec.formatVector(keyCellVector), miscListingItem.type.toString());
			}
			listingMap.put(i + ";" + thisPack.name + ";", KeyValueCodec.format(packageMap));
		}
		
		try {
			// Java always supports UTF-8, so the catch below is only there to satisfy the checked
			// exception.
			return KeyValueCodec.format(listingMap).getBytes("UTF-8");
		}
		catch (final UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
