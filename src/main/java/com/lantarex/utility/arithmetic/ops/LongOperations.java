/*
 * Long arithmetic on the longValue of both operands, with results boxed as Long. Double operands
 * are truncated toward zero, so 2.9 counts as 2.
 */
package com.lantarex.utility.arithmetic.ops;

import com.lantarex.utility.arithmetic.ops.api.ExtendedNumericOperator;

public final class LongOperations implements ExtendedNumericOperator {
  @Override
  public final Number add(Number left, Number right) {
    return left.longValue() + right.longValue();
  }

  @Override
  public final Number subtract(Number left, Number right) {
    return left.longValue() - right.longValue();
  }

  @Override
  public final Number multiply(Number left, Number right) {
    // Wraps on overflow at 64 bits, so Long.MAX_VALUE * 2 gives -2.
    return left.longValue() * right.longValue();
  }

  @Override
  public final Number min(Number left, Number right) {
    return Long.valueOf(Math.min(left.longValue(), right.longValue())).longValue();
  }

  @Override
  public final Number max(Number left, Number right) {
    return Long.valueOf(Math.max(left.longValue(), right.longValue())).longValue();
  }

  @Override
  public final int compare(Number left, Number right) {
    // Returns exactly -1, 0 or 1; for example, compare(5L, 9L) gives -1.
    return left.longValue() < right.longValue() ? -1 : (right.longValue() < left.longValue() ? 1 : 0);
  }
}
