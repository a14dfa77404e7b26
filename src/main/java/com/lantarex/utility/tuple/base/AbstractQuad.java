package com.lantarex.utility.tuple.base;

/**
 * Tuple with 4 members.
 */
public abstract class AbstractQuad extends ArrayTuple
{
	/**
	 * Tuple contructor creates a Tuple with the passed in values assigned to the first, second,
	 * third and fourth members respectively
	 * @param first value to use as the first member of the Tuple
	 * @param second value to use as the second member of the Tuple
	 * @param third value to use as the third member of the Tuple
	 * @param fourth value to use as the fourth member of the Tuple
	 */
	public AbstractQuad(Object first, Object second, Object third, Object fourth)
	{
		// Length 4 is part of equality, so a Quad never equals a shorter tuple with the same
		// leading members.
		super(4);
		// Construction goes through the overridable setters; Quad's final overrides only delegate,
		// so indices 0 to 3 are still written.
		setFirst(first);
		setSecond(second);
		setThird(third);
		setFourth(fourth);

	}

	/**
	 * Gets the first member of the Tuple
	 * @return the first member of the Tuple
	 */
	protected Object getFirst()
	{
		// First to fourth map to indices 0 to 3; getters and setters must use the same mapping.
		return get(0);
	}

	/**
	 * Sets the first part of the Tuple to the passed in object
	 * @param first new object to use
	 */
	protected void setFirst(Object first)
	{
		set(0, first);
	}

	/**
	 * Gets the second member of the Tuple
	 * @return the second member of the Tuple
	 */
	protected Object getSecond()
	{
		return get(1);
	}

	/**
	 * Sets the second part of the Tuple to the passed in object
	 * @param second new object to use
	 */
	protected void setSecond(Object second)
	{
		set(1, second);
	}

	/**
	 * Gets the third member of the Tuple
	 * @return the third member of the Tuple
	 */
	protected Object getThird()
	{
		return get(2);
	}

	/**
	 * Sets the third part of the Tuple to the passed in object
	 * @param third new object to use
	 */
	protected void setThird(Object third)
	{
		set(2, third);
	}

	/**
	 * Gets the fourth member of the Tuple
	 * @return the fourth member of the Tuple
	 */
	protected Object getFourth()
	{
		return get(3);
	}

	/**
	 * Sets the fourth part of the Tuple to the passed in object
	 * @param fourth new object to use
	 */
	protected void setFourth(Object fourth)
	{
		set(3, fourth);
	}

}
