/*
 * A final class with no fields or methods; nothing in it runs or holds state.
 */
package com.lantarex.thinclient.android.ui;

public final class UiNamespace {
}
