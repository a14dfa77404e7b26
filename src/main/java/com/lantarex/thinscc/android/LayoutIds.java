/*
 * Copies the camera and main screen layout ids from R.layout into static constants.
 */
package com.lantarex.thinscc.android;

/**
 * Layout ids of the main and camera screens.
 */
public final class LayoutIds
{
	public static final int cameraActivity = R.layout.camera_activity;
	public static final int mainActivity = R.layout.main_activity;
}
