package com.lantarex.thinclient.android.listing;

import com.lantarex.utility.misc.KeyValueCodec;
import com.lantarex.utility.misc.SortedStringMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Listing{
	//	Member variables.
	private List packages = new ArrayList();
	
	/**
	 * Takes a path into the listing and attempts to return the string-formatted data from that location in the listing.
	 * @param location The path into the listing. Should be formatted as follows:
	 * 		PackageName.ListingItemName
	 * @return The string-formatted data from that location in the listing.
	 */
	public final String getData(String location){
		// The path must split into exactly two parts, so "a.b.c" or "a." throws and names
		// containing dots can't be reached.
		final String []splitLocation = location.split("\\.");
		if(splitLocation.length != 2) throw new IllegalArgumentException("listing sent to getData is malformed.");
		final String packageName = splitLocation[0];
		final String dataName = splitLocation[1];
		
		// An unknown package or item name gives an empty string, not an error.
		List packages = this.getPackages();
		for(Iterator it = packages.iterator(); it.hasNext();){
			Group p = (Group)it.next();
			if(p.name.equals(packageName)){
				List items = p.getItems();
				for(Iterator itItems = items.iterator(); itItems.hasNext();){
					ListingItem listingItem = (ListingItem)itItems.next();
					if(listingItem.key.equals(dataName)){
						switch(listingItem.type){
							case LIST:{
								final SortedStringMap listDataMap = new SortedStringMap();
								Map listDataItem = (Map)listingItem.value;
								// List keys are numbered from 1 in the map's iteration order, e.g.
								// "1;cpu;" then "2;ram;". A HashMap gives no fixed order.
								int i = 1;
								for(Iterator itDataItem = listDataItem.keySet().iterator(); itDataItem.hasNext(); i++){
									String itDataKey = (String)itDataItem.next();
									Object itDataValue = listDataItem.get(itDataKey);
									String key = new StringBuilder().append(i).append(";").append(itDataKey).append(";").toString();
									// A null value is written as blank text.
									String value = itDataValue != null ? itDataValue.toString() : "";
									listDataMap.put(key, value);
								}
								
								return KeyValueCodec.format(listDataMap);
							}
							case TABLE:{
								final SortedStringMap tableDataMap = new SortedStringMap();
								final Table table = (Table)listingItem.value;
								
								List columns = new ArrayList();
								// The number of columns comes from the headers. A row shorter than
								// the headers gives blank text in the later columns, and values
								// past the headers are left out, so columns stay equal in length.
								final int columnCount = table.headers.size();
								for(int i = 0; i < columnCount; i++){	//To transpose the rows, I need columns.
									columns.add(new ArrayList());
								}
								for(Iterator it2 = table.rows.iterator(); it2.hasNext();){	//Go through the rows.
									List row = (List)it2.next();
									final int rowSize = row.size();
									for(int i = 0; i < columnCount; i++){	//Go through the row building up the data.
										Object value = null;
										try{
											value = row.get(i);
										}
										catch(final IndexOutOfBoundsException e){	//A missing value is written as blank text.
											value = null;
										}
										((List)columns.get(i)).add(value != null ? value.toString() : "");
									}
								}
								
								for(int i = 0; i < columns.size(); i++){
									// Column keys are numbered from 1, e.g. "2;Size;", or
									// "2;Size;b;" when the column is BYTES.
									String columnKey = new StringBuilder().append(i+1).append(";")
											.append(table.headers.size() <= i ? "" : (String)table.headers.get(i))
											.append(";").toString();	//Format the column name.
									// This relies on Table padding formats to at least the header
									// count. DEFAULT adds no code.
									if((ColumnFormat)table.formats.get(i) != ColumnFormat.DEFAULT){	//If there's a specific format wanted.
										columnKey += new StringBuilder().append(((ColumnFormat)table.formats.get(i)).code).append(";").toString();
										//Add the format code.
									}
									tableDataMap.put(columnKey, KeyValueCodec.formatList((List)columns.get(i)));
								}
								
								return KeyValueCodec.format(tableDataMap);
							}
							default:{
								// Any new ItemType has to be handled here before getData can
								// return it.
								throw new Error(new StringBuilder().append(listingItem.type).append(" is not handled appropriately in getData").toString());
							}
						}
					}
				}
				//	Only the first package with a matching name is searched.
				return "";
			}
		}
		return "";
	}
	/**
	 * @return All of the packages in this listing.
	 */
	public final List getPackages(){
		// Returns a copy, so adding to the returned list doesn't change the listing. The Group
		// objects are still shared.
		return new ArrayList(this.packages);
	}
	/**
	 * Swaps the incoming listingItem with the old, mapping it by key and package name.
	 * @param packageName The package name to which the listing item belongs.
	 * @param subItem The listing item that contains new data and replaces an old version of the same listing item.
	 */
	public final void replaceSection(String packageName, ListingItem subItem){
		// A null subItem throws here. If nothing matches, nothing changes.
		final String key = subItem.key;
		final List packages = this.getPackages();
		for(Iterator itPackages = packages.iterator(); itPackages.hasNext();){
			Group curPackage = (Group)itPackages.next();
			// Every package with this name is searched, but within each package only the first
			// matching item is updated.
			if(curPackage.name.equals(packageName)){
				final List curItems = curPackage.getItems();
				for(Iterator itItems = curItems.iterator(); itItems.hasNext();){
					ListingItem curItem = (ListingItem)itItems.next();
					if(curItem.key.equals(key)){
						// Updates the existing object in place, so anyone holding that item sees
						// the new data.
						curItem.copyFrom(subItem);
						break;
					}
				}
			}
		}
	}
	/**
	 * Adds new packages to the listing.
	 * @param p The packages to be added to this listing.
	 */
	public final void addPackages(Group ... p){
		// Appends in order and allows duplicate names; getData only ever reads the first one.
		this.packages.addAll(Arrays.asList(p));
	}
}
