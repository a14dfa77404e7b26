/*
 * Number range that keeps low no greater than high: every constructor and setter ends with
 * normalize, which swaps the two values when they are reversed. It also offers width, shifting and
 * clamping of a single value into the range, all computed with the range's arithmetic.
 */
package com.lantarex.utility.ranges.core;

import com.lantarex.utility.arithmetic.NumberOperations;
import com.lantarex.utility.contracts.OperationsProvider;
import com.lantarex.utility.tuple.base.AbstractPair;

/**
 * Ordered high/low number range with bounds checking and arithmetic operations.
 *
 */
public class OrderedNumberRange extends AbstractPair implements OperationsProvider {

  protected NumberOperations operations;

  public OrderedNumberRange(Number low, Number high) {
    this(low, high, NumberOperations.forType(low.getClass()));
  }

  public OrderedNumberRange(Number low, Number high, OperationsProvider operationsProvider) {
    super(low, high);
    this.operations = operationsProvider.operations();
    normalize();
  }

  /**
   * Swaps only when high is strictly less than low: (7, 3) becomes [3, 7], while (4, 4) stays
   * unchanged.
   */
  private void normalize() {
    if (operations.isLessThan((Number) getSecond(), (Number) getFirst())) {
      Number high = (Number) getSecond();
      setSecond(getFirst());
      setFirst(high);
    }
  }

  @Override
  public final NumberOperations operations() {
    return operations;
  }

  /**
   * Setting low past high swaps the bounds: setLow(9) on [2, 5] gives [5, 9].
   */
  protected void setLow(Number low) {
    setFirst(low);
    normalize();
  }

  /**
   * Sets both bounds before normalizing. Separate calls would normalize in between: on [2, 5],
   * setLow(10) gives [5, 10], then setHigh(12) gives [5, 12] rather than [10, 12].
   */
  protected void setBounds(Number low, Number high) {
    setFirst(low);
    setSecond(high);
    normalize();
  }

  public final Number getLow() {
    return (Number) getFirst();
  }

  protected void setHigh(Number high) {
    setSecond(high);
    normalize();
  }

  public final Number getHigh() {
    return (Number) getSecond();
  }

  /**
   * Adds bounds to both ends, so [2, 5] with 3 becomes [5, 8]; normalization then handles any
   * reordering.
   */
  protected void clampTo(Number bounds) {
    setBounds(
        operations.add((Number) getFirst(), bounds),
        operations.add((Number) getSecond(), bounds)
    );
  }

  /**
   * Never negative once normalized: [3, 7] gives 4.
   */
  public final Number getWidth() {
    return operations.subtract((Number) getSecond(), (Number) getFirst());
  }

  /**
   * Clamps value into [low, high]: for [2, 5], a value of 9 gives 5, 0 gives 2, and 3 gives 3.
   */
  public final Number mapValue(Number value) {
    return operations.max(
        (Number) getFirst(),
        operations.min(value, (Number) getSecond())
    );
  }
}
