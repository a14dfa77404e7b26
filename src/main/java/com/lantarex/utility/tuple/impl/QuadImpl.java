package com.lantarex.utility.tuple.impl;

import com.lantarex.utility.tuple.base.AbstractQuad;

/**
 * Getters become public and final here, while the setters stay protected until Quad widens them.
 */
public class QuadImpl extends AbstractQuad
{
	public QuadImpl(Object first, Object second, Object third, Object fourth)
	{
		super(first, second, third, fourth);
	}

	/**
	 * Gets the first member of the Tuple
	 * @return the first member of the Tuple
	 */
	@Override
	public final Object getFirst()
	{
		// Reads index 0 through AbstractQuad.
		return super.getFirst();
	}

	/**
	 * Gets the second member of the Tuple
	 * @return the second member of the Tuple
	 */
	@Override
	public final Object getSecond()
	{
		return super.getSecond();
	}

	/**
	 * Gets the third member of the Tuple
	 * @return the third member of the Tuple
	 */
	@Override
	public final Object getThird()
	{
		return super.getThird();
	}

	/**
	 * Gets the fourth member of the Tuple
	 * @return the fourth member of the Tuple
	 */
	@Override
	public final Object getFourth()
	{
		return super.getFourth();
	}
}
