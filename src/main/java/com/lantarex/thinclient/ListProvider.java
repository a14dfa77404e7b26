/*
 * Supplies a list of items as a raw, untyped List.
 */
package com.lantarex.thinclient;

import java.util.List;

public interface ListProvider {
	List getItems();	
}
