/*
 * Concrete pair of ordered ranges that exposes both inner ranges as their concrete type. The span
 * accessors return the same objects, so changes made through either accessor are visible through
 * the other.
 */
package com.lantarex.utility.ranges;

import com.lantarex.utility.ranges.core.NumberRangePair;
import com.lantarex.utility.ranges.core.OrderedNumberRange;

public final class PlainNumberRangePair extends NumberRangePair {

  /**
   * Arguments are both lows first, then both highs: (1, 10, 5, 20) builds the ranges [1, 5] and
   * [10, 20].
   */
  public PlainNumberRangePair(Number firstLow, Number secondLow, Number firstHigh, Number secondHigh) {
    super(firstLow, secondLow, firstHigh, secondHigh);
  }

  public final PlainOrderedNumberRange getSecondRange() {
    return super.getSecondRaw();
  }

  public final PlainOrderedNumberRange getFirstRange() {
    return super.getFirstRaw();
  }

  @Override
  public final OrderedNumberRange getSecondSpan() {
    return super.getSecondRaw();
  }

  @Override
  public final OrderedNumberRange getFirstSpan() {
    return super.getFirstRaw();
  }
}
