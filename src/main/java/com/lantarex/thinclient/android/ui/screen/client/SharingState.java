package com.lantarex.thinclient.android.ui.screen.client;

/**
 * Describes the possible states of Screen Sharing
 */
public enum SharingState {
    SHARING_NO,
    SHARING_ASKING_USER,
    SHARING_LOADING,
    /**
     * Only SHARING_YES keeps the full-screen activity open.
     */
    SHARING_YES
}
