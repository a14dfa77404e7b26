/*
 * A predicate deciding whether a single object is accepted.
 */
package com.lantarex.utility.contracts;

public interface Filter {
  boolean accepts(Object value);
}
