package com.lantarex.utility.tuple;

import com.lantarex.utility.tuple.impl.QuadImpl;

/**
 * An {@code MutableTuple} containing 4 members.
 */
public final class Quad extends QuadImpl
{
	/**
	 * MutableTuple constructor creates a Tuple with the passed in values assigned to the members
	 * respectively
	 * @param first value to use as the first member of the Tuple
	 * @param second value to use as the second member of the Tuple
	 * @param third value to use as the third member of the Tuple
	 * @param fourth value to use as the fourth member of the Tuple
	 */
	public Quad(Object first, Object second, Object third, Object fourth)
	{
		// Combined with the public getters from QuadImpl, these public setters make all four
		// members readable and writable.
		super(first, second, third, fourth);
	}

	/**
	 * Sets the first part of the Tuple to the passed in object
	 * @param first new object to use
	 */
	@Override
	public final void setFirst(Object first)
	{
		// Widens AbstractQuad's protected setter to public; final means the constructor's setter
		// calls always reach AbstractQuad unchanged.
		super.setFirst(first);
	}

	/**
	 * Sets the second part of the Tuple to the passed in object
	 * @param second new object to use
	 */
	@Override
	public final void setSecond(Object second)
	{
		super.setSecond(second);
	}

	/**
	 * Sets the third part of the Tuple to the passed in object
	 * @param third new object to use
	 */
	@Override
	public final void setThird(Object third)
	{
		// Writes index 2, matching getThird in QuadImpl.
		super.setThird(third);
	}

	/**
	 * Sets the fourth part of the Tuple to the passed in object
	 * @param fourth new object to use
	 */
	@Override
	public final void setFourth(Object fourth)
	{
		super.setFourth(fourth);
	}
}
