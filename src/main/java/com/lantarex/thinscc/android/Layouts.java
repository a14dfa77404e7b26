/*
 * Copies the login layout id from R.layout into a static constant.
 */
package com.lantarex.thinscc.android;

/**
 * Layout id of the login screen.
 */
public final class Layouts
{
	public static final int login = R.layout.login;
}
