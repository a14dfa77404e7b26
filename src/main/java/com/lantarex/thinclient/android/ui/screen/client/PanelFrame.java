package com.lantarex.thinclient.android.ui.screen.client;

import com.lantarex.thin.codec.PixelBlock;
import com.lantarex.utility.ranges.PlainNumberRange;

/**
 * Image drawn by the panel relative to the current origin
 */
public final class PanelFrame {
	/**
	 * This may be empty. The panel skips an image with zero width or height.
	 */
	public PixelBlock image; /*!< The pixels to draw */
	public PlainNumberRange bounds; /*!< Offset subtracted from the origin when drawing the image */
}
