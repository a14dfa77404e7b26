/*
 * Low/high pair with arithmetic chosen from low's type or supplied by a provider. Its bounds are
 * never reordered.
 */
package com.lantarex.utility.ranges.core;

import com.lantarex.utility.arithmetic.NumberOperations;
import com.lantarex.utility.contracts.OperationsProvider;
import com.lantarex.utility.ranges.PlainNumberSpan;
import com.lantarex.utility.tuple.base.AbstractPair;

public class NumberSpan extends AbstractPair implements OperationsProvider {

  protected NumberOperations operations;

  /**
   * A null low fails at getClass.
   */
  public NumberSpan(final Number low, final Number high) {
    this(low, high, NumberOperations.forType(low.getClass()));
  }

  /**
   * The provider is asked once for its arithmetic, and the result is cached in operations.
   */
  public NumberSpan(final Number low, final Number high, final OperationsProvider operationsProvider) {
    super(low, high);
    operations = operationsProvider.operations();
  }

  @Override
  public final NumberOperations operations() {
    return operations;
  }

  protected void setLow(Number low) {
    setFirst(low);
  }

  /**
   * The new span refers to the same bound objects and shares this span's arithmetic. Setting a
   * bound on the copy does not affect this span.
   */
  public final PlainNumberSpan copy() {
    return new PlainNumberSpan((Number) getFirst(), (Number) getSecond(), operations);
  }

  protected void setHigh(Number high) {
    setSecond(high);
  }

  public final Number getLow() {
    return (Number) getFirst();
  }

  public final Number getHigh() {
    return (Number) getSecond();
  }

  public final Number getWidth() {
    return operations.multiply((Number) getFirst(), (Number) getSecond());
  }
}
