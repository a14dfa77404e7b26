/*
 * Float arithmetic in which operands are narrowed with floatValue, so a Double operand loses
 * precision; results box as Float.
 */
package com.lantarex.utility.arithmetic.ops;

import com.lantarex.utility.arithmetic.ops.api.ExtendedNumericOperator;

public final class FloatOperations implements ExtendedNumericOperator {
  @Override
  public final Number add(Number left, Number right) {
    return left.floatValue() + right.floatValue();
  }

  @Override
  public final Number subtract(Number left, Number right) {
    return left.floatValue() - right.floatValue();
  }

  @Override
  public final Number multiply(Number left, Number right) {
    return left.floatValue() * right.floatValue();
  }

  @Override
  public final Number min(Number left, Number right) {
    // Math.min yields NaN if either side is NaN, and it treats -0.0 as smaller than 0.0.
    return Float.valueOf(Math.min(left.floatValue(), right.floatValue())).floatValue();
  }

  @Override
  public final Number max(Number left, Number right) {
    return Float.valueOf(Math.max(left.floatValue(), right.floatValue())).floatValue();
  }

  @Override
  public final int compare(Number left, Number right) {
    // Returns exactly -1, 0 or 1, and NaN against any value gives 0.
    return left.floatValue() < right.floatValue() ? -1 : (right.floatValue() < left.floatValue() ? 1 : 0);
  }
}
