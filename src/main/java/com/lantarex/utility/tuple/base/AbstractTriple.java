package com.lantarex.utility.tuple.base;

/**
 * A read-only triple that is a composite of three objects.
 */
public abstract class AbstractTriple extends ArrayTuple
{
	/**
	 * Creates a new triple.
	 * @param first the first composite.
	 * @param second the second composite.
	 * @param third the third composite.
	 */
	public AbstractTriple(Object first, Object second, Object third)
	{
		// Fixing the length at 3 means equals never matches a pair or a quad.
		super(3);
		set(0, first);
		set(1, second);
		set(2, third);
	}
}
