package com.lantarex.thinclient.android.listing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Headers, per-column formats and rows of a table listing item.
 * Columns without a given format get the default format.
 */
public final class Table{
	//	Member variables.
	List headers;
	List rows;
	List formats;
	
	public Table(List headers, List format, List rows){
		this.headers = headers;
		if(format != null){
			// Copied into a growable list, so the padding below also works for Arrays.asList input
			// and the caller's list is left unchanged.
			this.formats = new ArrayList(format);
		}
		else{
			this.formats = new ArrayList();		//Else, table format will be empty.
		}
		// Headers and rows are kept by reference. Null headers throw in the loop below.
		this.rows = rows;
		//	Now, build the formats.
		for(int i = 0; i < this.headers.size(); i++){
			// Pads or fills formats to the header count, e.g. 3 headers with [BYTES] become
			// [BYTES, DEFAULT, DEFAULT].
			if(this.formats.size()-1 < i || this.formats.get(i) == null){	//Not large enough, or null
				if(this.formats.size()-1 < i){	//Not large enough.
					this.formats.add(i,ColumnFormat.DEFAULT);	//Either set this to a default.
				}
				else{
					this.formats.set(i, ColumnFormat.DEFAULT);	//Or set it to the default format.
				}
			}
		}
	}
	/**
	 * Headers must not be null. Null formats mean every column is DEFAULT.
	 */
	public Table(String headers[], ColumnFormat formats[], List rows){
		this(Arrays.asList(headers),formats==null?null:Arrays.asList(formats),rows);
	}
}
