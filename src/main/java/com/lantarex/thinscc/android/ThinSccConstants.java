/*
 * Declares a final class with no members.
 */
package com.lantarex.thinscc.android;

public final class ThinSccConstants
{
}
