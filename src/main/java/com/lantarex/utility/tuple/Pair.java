package com.lantarex.utility.tuple;

/**
 * A pair that is a composite of two objects.
 */
public final class Pair extends MutablePair
{
	/**
	 * Creates a new pair.
	 * @param first the first composite.
	 * @param second the second composite.
	 */
	public Pair(Object first, Object second)
	{
		// Inherits MutablePair's public setters, so both members can be reassigned after
		// construction.
		super(first, second);
	}
}
