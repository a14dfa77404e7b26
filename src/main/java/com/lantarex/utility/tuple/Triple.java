package com.lantarex.utility.tuple;

import com.lantarex.utility.tuple.impl.TripleImpl;

/**
 * A read-only triple that is a composite of three objects.
 */
public final class Triple extends TripleImpl
{
	/**
	 * Creates a new triple.
	 * @param first the first composite.
	 * @param second the second composite.
	 * @param third the third composite.
	 */
	public Triple(Object first, Object second, Object third)
	{
		// No public getter exists up this chain; callers see the members through equals, hashCode
		// and toString.
		super(first, second, third);
	}
}
