package com.lantarex.thinclient.android.listing;

import com.lantarex.utility.misc.NullChecks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ListingItem{
	/**
	 * Must hold only ActionItem objects, because the serializer casts each element to describe it.
	 */
	ArrayList subItems = new ArrayList();
	
	int id;		//The item's id.
	String key;	//The key to the object.
	Object value;	//The value of the object, a Table or a Map.
	
	ItemType type;	//The object's type.
	
	/**
	 * Constructor for normal data.
	 * @param id The id of the item.
	 * @param key The key of the item.
	 * @param type LIST or TABLE.
	 * @param value The object this key points to.
	 */
	private ListingItem(int id, String key, ItemType type, Object value){
		// Key and type are required. A null value is only possible through this private
		// constructor.
		NullChecks.assertNoNulls(key,type);
		this.id = id;
		this.key = key;
		this.value = value;
		this.type = type;
	}
	/**
	 * Creates a new table for a ListingItem.
	 * @param key The ListingItem's key.
	 * @param table The table to be used as a table.
	 */
	public static ListingItem createTable(int id, String key, Table table){
		// A null table becomes an empty one, so getData can always cast and iterate it.
		if(table == null) table = new Table(new ArrayList(),new ArrayList(),new ArrayList());
		return new ListingItem(id,key,ItemType.TABLE,table);
	}
	/**
	 * Creates a new list for a ListingItem.
	 * @param key The ListingItem's key.
	 * @param map the map used as a list.
	 */
	public static ListingItem createList(int id, String key, Map map){
		// A null map becomes an empty HashMap, so a LIST item never has a null value.
		if(map == null) map = new HashMap();
		return new ListingItem(id,key,ItemType.LIST,map);
	}
	/**
	 * Copies all the data from the given listing item to this listing item.
	 * For example, this gets called on replaceSection.
	 */
	public final void copyFrom(ListingItem item){
		// Shares the other item's sub item list and value instead of copying them, so later
		// changes to either show in both.
		this.subItems = item.subItems;
		this.value = item.value;
		this.type = item.type;
		this.key = item.key;
		this.id = item.id;
	}
}
