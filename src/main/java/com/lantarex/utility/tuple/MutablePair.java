package com.lantarex.utility.tuple;

import com.lantarex.utility.tuple.impl.PairImpl;

/**
 * A {@code Tuple} with methods which allow direct assignment.
 * @see Pair Pair
 */
public class MutablePair extends PairImpl
{
	/**
	 * MutableTuple constructor creates a Tuple with the passed in values assigned to the first and
	 * second members respectively
	 * @param first value to use as the first member of the Tuple
	 * @param second value to use as the second member of the Tuple
	 */
	public MutablePair(Object first, Object second)
	{
		// Both members are written through AbstractPair's setters during construction.
		super(first, second);
	}

	/**
	 * Sets the first part of the Tuple to the passed in object
	 * @param first new object to use
	 */
	@Override
	public final void setFirst(Object first)
	{
		// Widens the protected setter of AbstractPair to public; final keeps subclasses such as
		// Pair from changing it.
		super.setFirst(first);
	}

	/**
	 * Sets the second part of the Tuple to the passed in object
	 * @param second new object to use
	 */
	@Override
	public final void setSecond(Object second)
	{
		// Same widening as setFirst, for index 1.
		super.setSecond(second);
	}
}
