/*
 * Copies drawable resource ids from the generated R class into named static constants, so browser
 * and gallery code refers to them through one class. Each constant simply holds the matching
 * R.drawable value.
 */
package com.lantarex.android.ui;

import com.lantarex.thinscc.android.R;

/**
 * Drawable ids of the browser buttons and the gallery thumbnails.
 */
public final class DrawableIds
{
	public static final int backDisabled = R.drawable.back_disabled;
	public static final int backEnabled = R.drawable.back_enabled;
	public static final int buttonFlash = R.drawable.button_flash;
	public static final int forwardDisabled = R.drawable.forward_disabled;
	public static final int forwardEnabled = R.drawable.forward_enabled;
	public static final int progressBar = R.drawable.progress_bar;
	public static final int reload = R.drawable.reload;
	public static final int stop = R.drawable.stop;
	public static final int thumbnailBackground = R.drawable.thumbnail_background;
}
