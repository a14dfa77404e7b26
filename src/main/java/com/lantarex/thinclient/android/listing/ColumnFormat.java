package com.lantarex.thinclient.android.listing;

/**
 * This is responsible for the different ways to format the Table into data.
 */
public enum ColumnFormat{
	PERCENT("%"),BYTES("b"),NUMERIC("#"),TIMESTAMP("t"),TRANSLATABLE("!"),
	ACTIONS("a"),ITEMID("i"),
	/**
	 * The code is empty, so getData never appends a format code for these columns.
	 */
	DEFAULT("");
	
	/**
	 * The code appended to a column key, followed by ;
	 */
	String code;
	
	ColumnFormat(String code){
		this.code = code;
	}
}
