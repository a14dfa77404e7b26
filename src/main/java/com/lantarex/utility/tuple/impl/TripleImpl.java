package com.lantarex.utility.tuple.impl;

import com.lantarex.utility.tuple.base.AbstractTriple;

/**
 * A read-only triple that is a composite of three objects.
 */
public class TripleImpl extends AbstractTriple
{
	/**
	 * Creates a new triple.
	 * @param first the first composite.
	 * @param second the second composite.
	 * @param third the third composite.
	 */
	public TripleImpl(Object first, Object second, Object third)
	{
		// Adds no accessors; members set here stay reachable only through the inherited equals,
		// hashCode and toString.
		super(first, second, third);
	}
}
