/*
 * Concrete span whose low and high can be set publicly. The values are stored exactly as given,
 * with no reordering.
 */
package com.lantarex.utility.ranges;

import com.lantarex.utility.contracts.OperationsProvider;
import com.lantarex.utility.ranges.core.NumberSpan;

/**
 * Plain implementation of a number span.  Provides additional
 * constructor and visibility changes.
 */
public final class PlainNumberSpan extends NumberSpan {

  /**
   * Arithmetic is chosen from low's runtime class, so a null low throws an exception.
   */
  public PlainNumberSpan(Number low, Number high) {
    super(low, high);
  }

  public PlainNumberSpan(Number low, Number high, OperationsProvider operationsProvider) {
    super(low, high, operationsProvider);
  }

  @Override
  public final void setLow(Number low) {
    // Writes the first element directly; low may end up greater than high.
    super.setFirst(low);
  }

  @Override
  public final void setHigh(Number high) {
    super.setSecond(high);
  }
}
