package com.lantarex.thinclient.android.ui.screen.client;

/**
 * the modes of interaction with the shared screen
 */
public enum ControlMode {
    CONTROL_FULL,
    /**
     * In view-only mode no keys are sent, and the panel takes its origin from the manager's
     * viewport.
     */
    CONTROL_VIEW_ONLY
}
