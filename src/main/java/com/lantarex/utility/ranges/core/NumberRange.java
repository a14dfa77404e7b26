/*
 * Unordered low/high pair stored as first and second, carrying the arithmetic chosen for its
 * number type. Low and high are not swapped or checked against each other. The setters are
 * protected, so only subclasses can change the bounds.
 */
package com.lantarex.utility.ranges.core;

import com.lantarex.utility.arithmetic.NumberOperations;
import com.lantarex.utility.contracts.OperationsProvider;
import com.lantarex.utility.tuple.base.AbstractPair;

/**
 * A NumberRange represents a range of Numbers, with maximum and
 * minimum bounds.
 */
public class NumberRange extends AbstractPair implements OperationsProvider {

  protected NumberOperations operations;

  public NumberRange(final Number low, final Number high) {
    // Arithmetic follows low's runtime class; high is assumed to be the same type. A null low
    // throws an exception.
    this(low, high, NumberOperations.forType(low.getClass()));
  }

  private NumberRange(final Number low, final Number high, final OperationsProvider operationsProvider) {
    super(low, high);
    operations = operationsProvider.operations();
  }

  @Override
  public final NumberOperations operations() {
    return operations;
  }

  /**
   * Writes first directly; for example, setLow(9) on [2, 5] leaves low 9 above high 5.
   */
  protected void setLow(Number low) {
    setFirst(low);
  }

  public final Number getLow() {
    return (Number) getFirst();
  }

  protected void setHigh(Number high) {
    setSecond(high);
  }

  public final Number getHigh() {
    return (Number) getSecond();
  }
}
