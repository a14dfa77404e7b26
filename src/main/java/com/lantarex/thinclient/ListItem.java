/*
 * Declares four read-only accessors, so list providers can expose items without fixing how each
 * item is stored.
 */
package com.lantarex.thinclient;

/**
 * One item of a ListProvider: a key with the Runnable run when the agent invokes it, and the type
 * and argument advertised with it.
 */
public interface ListItem {
	String getKey();
	Runnable getValue();
	String getType();
	String getArgument();
}
