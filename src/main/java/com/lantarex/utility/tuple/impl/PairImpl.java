package com.lantarex.utility.tuple.impl;

import com.lantarex.utility.tuple.base.AbstractPair;

/**
 * A read-only pair that is a composite of two objects.
 */
public class PairImpl extends AbstractPair
{
	/**
	 * Creates a new pair.
	 * @param first the first composite.
	 * @param second the second composite.
	 */
	public PairImpl(Object first, Object second)
	{
		super(first, second);
	}

	/**
	 * Gets the object for position [0].
	 * @return the object
	 */
	@Override
	public final Object getFirst()
	{
		// Widens the getter to public and final; PairImpl has no public setter, so instances built
		// directly are read-only.
		return super.getFirst();
	}

	/**
	 * Gets the object for position [1].
	 * @return the object
	 */
	@Override
	public final Object getSecond()
	{
		return super.getSecond();
	}

}
