/*
 * Int arithmetic on the intValue of both operands, with results boxed as Integer.
 */
package com.lantarex.utility.arithmetic.ops;

import com.lantarex.utility.arithmetic.ops.api.ExtendedNumericOperator;

public final class IntOperations implements ExtendedNumericOperator {
  @Override
  public final Number add(Number left, Number right) {
    // Overflow wraps silently, so Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE. A Long operand is
    // truncated first, so 4294967301 (2^32 + 5) counts as 5.
    return left.intValue() + right.intValue();
  }

  @Override
  public final Number subtract(Number left, Number right) {
    return left.intValue() - right.intValue();
  }

  @Override
  public final Number multiply(Number left, Number right) {
    return left.intValue() * right.intValue();
  }

  @Override
  public final Number min(Number left, Number right) {
    return Integer.valueOf(Math.min(left.intValue(), right.intValue())).intValue();
  }

  @Override
  public final Number max(Number left, Number right) {
    return Integer.valueOf(Math.max(left.intValue(), right.intValue())).intValue();
  }

  @Override
  public final int compare(Number left, Number right) {
    // Yields exactly -1, 0 or 1; for example, compare(7, 3) gives 1.
    return left.intValue() < right.intValue() ? -1 : (right.intValue() < left.intValue() ? 1 : 0);
  }
}
