/*
 * Byte arithmetic in which each operand is first narrowed with byteValue, so an Integer 300 takes
 * part as 44.
 */
package com.lantarex.utility.arithmetic.ops;

import com.lantarex.utility.arithmetic.ops.api.ExtendedNumericOperator;

public final class ByteOperations implements ExtendedNumericOperator {
  @Override
  public final Number add(Number left, Number right) {
    // The operands promote to int, so the sum is a boxed Integer and does not wrap: 100 + 100
    // gives 200, not a byte.
    return left.byteValue() + right.byteValue();
  }

  @Override
  public final Number subtract(Number left, Number right) {
    return left.byteValue() - right.byteValue();
  }

  @Override
  public final Number multiply(Number left, Number right) {
    return left.byteValue() * right.byteValue();
  }

  @Override
  public final Number min(Number left, Number right) {
    // The result is narrowed back to byte, so min and max box as Byte, unlike add, subtract and
    // multiply.
    return Integer.valueOf(Math.min(left.byteValue(), right.byteValue())).byteValue();
  }

  @Override
  public final Number max(Number left, Number right) {
    return Integer.valueOf(Math.max(left.byteValue(), right.byteValue())).byteValue();
  }

  @Override
  public final int compare(Number left, Number right) {
    return left.byteValue() < right.byteValue() ? -1 : (right.byteValue() < left.byteValue() ? 1 : 0);
  }
}
