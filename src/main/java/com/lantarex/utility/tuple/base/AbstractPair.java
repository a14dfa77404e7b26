package com.lantarex.utility.tuple.base;

/**
 * A pair that is a composite of two objects.
 */
public abstract class AbstractPair extends ArrayTuple
{
	/**
	 * Creates a new pair.
	 * @param first the first composite.
	 * @param second the second composite.
	 */
	public AbstractPair(Object first, Object second)
	{
		super(2);
		// The constructor calls overridable setters; an override runs before its own subclass's
		// fields are initialised.
		setFirst(first);
		setSecond(second);
	}

	/**
	 * Sets the object for position [0].
	 * @param first the new object
	 */
	protected void setFirst(Object first)
	{
		set(0, first);
	}

	/**
	 * Sets the object for position [1].
	 * @param second the new object
	 */
	protected void setSecond(Object second)
	{
		set(1, second);
	}

	/**
	 * Gets the object from position [0].
	 * @return the object
	 */
	protected Object getFirst()
	{
		// Index 0 is first and index 1 is second; the array was sized to 2 above.
		return get(0);
	}

	/**
	 * Gets the object from position [1].
	 * @return the object
	 */
	protected Object getSecond()
	{
		return get(1);
	}

}
