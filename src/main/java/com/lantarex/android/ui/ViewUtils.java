/*
 * Declares no fields or methods.
 */
package com.lantarex.android.ui;

public final class ViewUtils
{
}
