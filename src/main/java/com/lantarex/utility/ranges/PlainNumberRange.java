package com.lantarex.utility.ranges;

import com.lantarex.utility.ranges.core.NumberRange;

/**
 * Plain implementation of a number range with constructors and visibility modifiers.
 */
public final class PlainNumberRange extends NumberRange {

  public PlainNumberRange(Number low, Number high) {
    super(low, high);
  }

  /**
   * Widens the protected setter to public; no ordering is enforced, so low may end up above high.
   */
  @Override
  public final void setLow(Number low) {
    super.setLow(low);
  }

  @Override
  public final void setHigh(Number high) {
    super.setHigh(high);
  }
}
