/*
 * Two ordered ranges built with one shared arithmetic set, stored as the pair's first and second
 * elements. Each inner range normalizes its own bounds when constructed. hasZeroWidth checks
 * whether either range has collapsed to a single point.
 */
package com.lantarex.utility.ranges.core;

import com.lantarex.utility.arithmetic.NumberOperations;
import com.lantarex.utility.contracts.OperationsProvider;
import com.lantarex.utility.ranges.PlainOrderedNumberRange;
import com.lantarex.utility.tuple.base.AbstractPair;

/**
 * A pair of ordered ranges with a single domain operations set.
 */
public class NumberRangePair extends AbstractPair implements OperationsProvider {

  private NumberOperations operations;

  /**
   * The type of firstLow selects the arithmetic for both ranges.
   */
  public NumberRangePair(final Number firstLow, final Number secondLow, final Number firstHigh, final Number secondHigh) {
      this(firstLow, secondLow, firstHigh, secondHigh, NumberOperations.forType(firstLow.getClass()));
  }

  private NumberRangePair(
      final Number firstLow,
      final Number secondLow,
      final Number firstHigh,
      final Number secondHigh,
      final OperationsProvider operationsProvider
  ) {
    // Each range receives its low and high from different argument positions. For example, (1, 10,
    // 5, 20) yields [1, 5] and [10, 20], and the pair (7, 0, 3, 0) yields [3, 7] after swapping.
    super(
        new PlainOrderedNumberRange(firstLow, firstHigh, operationsProvider),
        new PlainOrderedNumberRange(secondLow, secondHigh, operationsProvider)
    );
    this.operations = operationsProvider.operations();
  }

  @Override
  public final NumberOperations operations() {
    return operations;
  }

  public OrderedNumberRange getSecondSpan() {
    return getSecondRaw();
  }

  public OrderedNumberRange getFirstSpan() {
    return getFirstRaw();
  }

  protected final PlainOrderedNumberRange getFirstRaw() {
    return (PlainOrderedNumberRange) getFirst();
  }

  protected final PlainOrderedNumberRange getSecondRaw() {
    return (PlainOrderedNumberRange) getSecond();
  }

  /**
   * Width is high minus low. For [2, 5] and [4, 4], the widths are 3 and 0, so the result is true.
   */
  public final boolean hasZeroWidth() {
    return operations.isEqual(getFirstSpan().getWidth(), 0) || operations.isEqual(getSecondSpan().getWidth(), 0);
  }
}
