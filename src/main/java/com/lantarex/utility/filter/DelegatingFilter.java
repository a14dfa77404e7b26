package com.lantarex.utility.filter;

import com.lantarex.utility.contracts.Filter;

/**
 * Delegating class for Filter appropriate for subclassing.
 */
public class DelegatingFilter implements Filter
{
	/**
	 * Full name of this class.
	 */
	public static final String CLASS_NAME = DelegatingFilter.class.getName();
	
	private Filter delegate;

	public DelegatingFilter(Filter delegate)
	{
		this.delegate = delegate;
	}

	/**
	 * Final, so subclasses change behaviour through the delegate rather than by overriding
	 * accepts.
	 */
	@Override
	public final boolean accepts(Object obj)
	{
		return delegate.accepts(obj);
	}
}
