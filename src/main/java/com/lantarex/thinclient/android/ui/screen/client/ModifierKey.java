package com.lantarex.thinclient.android.ui.screen.client;

/**
 * Modifier keys that can be pressed on the extra keyboard
 */
public enum ModifierKey { KEY_CONTROL, KEY_ALT, KEY_COMMAND }
