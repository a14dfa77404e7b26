/*
 * Concrete ordered range that makes its mutators public. Each mutator still runs the superclass
 * normalization, so low never exceeds high after a call.
 */
package com.lantarex.utility.ranges;

import com.lantarex.utility.contracts.OperationsProvider;
import com.lantarex.utility.ranges.core.OrderedNumberRange;

public final class PlainOrderedNumberRange extends OrderedNumberRange {

  public PlainOrderedNumberRange(Number low, Number high) {
    super(low, high);
  }

  public PlainOrderedNumberRange(Number low, Number high, OperationsProvider operationsProvider) {
    super(low, high, operationsProvider);
  }

  @Override
  public final void setLow(Number low) {
    super.setLow(low);
  }

  /**
   * Prefer this over separate setLow and setHigh calls: it normalizes only once, after both values
   * are set.
   */
  @Override
  public final void setBounds(Number low, Number high) {
    super.setBounds(low, high);
  }

  @Override
  public final void setHigh(Number high) {
    super.setHigh(high);
  }

  @Override
  public final void clampTo(Number bounds) {
    // Adds bounds to both ends: [2, 5] with 3 becomes [5, 8].
    super.clampTo(bounds);
  }
}
