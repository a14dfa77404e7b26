/*
 * Double arithmetic on the doubleValue of both operands, with every result boxed as Double.
 */
package com.lantarex.utility.arithmetic.ops;

import com.lantarex.utility.arithmetic.ops.api.ExtendedNumericOperator;

public final class DoubleOperations implements ExtendedNumericOperator {
  @Override
  public final Number add(Number left, Number right) {
    return left.doubleValue() + right.doubleValue();
  }

  @Override
  public final Number subtract(Number left, Number right) {
    return left.doubleValue() - right.doubleValue();
  }

  @Override
  public final Number multiply(Number left, Number right) {
    return left.doubleValue() * right.doubleValue();
  }

  @Override
  public final Number min(Number left, Number right) {
    // Math.min yields NaN if either side is NaN and ranks -0.0 below 0.0; the valueOf round trip
    // leaves the value unchanged.
    return Double.valueOf(Math.min(left.doubleValue(), right.doubleValue())).doubleValue();
  }

  @Override
  public final Number max(Number left, Number right) {
    return Double.valueOf(Math.max(left.doubleValue(), right.doubleValue())).doubleValue();
  }

  @Override
  public final int compare(Number left, Number right) {
    // Both tests fail for NaN, and -0.0 equals 0.0 here, so those pairs give 0, unlike min and
    // max.
    return left.doubleValue() < right.doubleValue() ? -1 : (right.doubleValue() < left.doubleValue() ? 1 : 0);
  }
}
