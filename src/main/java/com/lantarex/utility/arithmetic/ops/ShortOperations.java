/*
 * Short arithmetic in which operands are narrowed with shortValue before each step.
 */
package com.lantarex.utility.arithmetic.ops;

import com.lantarex.utility.arithmetic.ops.api.ExtendedNumericOperator;

public final class ShortOperations implements ExtendedNumericOperator {
  @Override
  public final Number add(Number left, Number right) {
    // Promotion to int means no 16-bit wrap and an Integer result: 30000 + 30000 gives 60000.
    return left.shortValue() + right.shortValue();
  }

  @Override
  public final Number subtract(Number left, Number right) {
    return left.shortValue() - right.shortValue();
  }

  @Override
  public final Number multiply(Number left, Number right) {
    return left.shortValue() * right.shortValue();
  }

  @Override
  public final Number min(Number left, Number right) {
    // Narrowing back with shortValue makes min and max box as Short, unlike add, subtract and
    // multiply.
    return Integer.valueOf(Math.min(left.shortValue(), right.shortValue())).shortValue();
  }

  @Override
  public final Number max(Number left, Number right) {
    return Integer.valueOf(Math.max(left.shortValue(), right.shortValue())).shortValue();
  }

  @Override
  public final int compare(Number left, Number right) {
    // Returns exactly -1, 0 or 1.
    return left.shortValue() < right.shortValue() ? -1 : (right.shortValue() < left.shortValue() ? 1 : 0);
  }
}
