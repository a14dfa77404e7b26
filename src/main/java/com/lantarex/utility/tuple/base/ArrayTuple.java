package com.lantarex.utility.tuple.base;

import com.lantarex.utility.misc.HashUtil;

/**
 * A list of objects which also defines equals and hashcode.
 */
public abstract class ArrayTuple
{
	/**
	 * The length is fixed by the constructor; get and set throw ArrayIndexOutOfBoundsException
	 * outside 0 to size-1.
	 */
	private Object[] values = null;

	/**
	 * Creates a tuple with the given number of members.
	 * @param size The size of this tuple
	 */
	protected ArrayTuple(int size)
	{
		values = new Object[size];
	}

	/**
	 * Gets the object at the specified index.
	 * @param i the index
	 * @return the object
	 */
	protected final Object get(int i)
	{
		return values[i];
	}

	/**
	 * Sets the object at the specified index.
	 * @param i the index
	 * @param obj the object
	 */
	protected final void set(int i, Object obj)
	{
		values[i] = obj;
	}

	/**
	 * Calculates whether this and the specified object have same values. Of course this is symmetrical.
	 * @param obj the object to compare
	 * @return true if the values are equal
	 */
	@Override
	public boolean equals(Object obj)
	{
		boolean equal = true;
		if (this != obj)
		{
			// Any ArrayTuple subclass qualifies, so a PairImpl and a Pair with the same members
			// are equal.
			if (obj instanceof ArrayTuple)
			{
				ArrayTuple other = (ArrayTuple) obj;
				int length = values.length;
				if (length == other.values.length)
				{
					for (int i = 0; i < length; i++)
					{
						Object o1 = values[i];
						Object o2 = other.values[i];
						// Two nulls or the same reference match; null against non-null does not.
						if (o1 != o2 //both null or equal
								&& (o1 == null || o2 == null //one null the other not null
								|| !o1.equals(o2))) //not equal values
						{
							equal = false;
							break;
						}
					}
				}
				else
				{
					equal = false;
				}
			}
			else
			{
				equal = false;
			}
		}
		return equal;

	}

	/**
	 * Calculates and returns the hash code of this Object. 
	 * @return a hash code for the object.
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// equals ignores the concrete class, so this must depend on the values alone.
		return HashUtil.appendHashCode(23, values);
	}

	@Override
	public String toString()
	{
		// Used as a flag: a comma precedes every member but the first, and null prints as null,
		// e.g. (a,null,3).
		int first = 1;
		StringBuilder builder = new StringBuilder();
		builder.append('(');
		for (Object obj : values)
		{
			if (first != 0)
			{
				first = 0;
			}
			else
			{
				builder.append(',');
			}
			builder.append(String.valueOf(obj));
		}
		builder.append(')');
		return builder.toString();
	}
}
