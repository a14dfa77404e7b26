/*
 * An empty interface with no methods; implementing it adds only a type.
 */
package com.lantarex.utility.contracts;

public interface Marker {
}
