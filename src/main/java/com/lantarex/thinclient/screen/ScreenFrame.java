/*
 * Records the rotation and pixel layout a scraper reports when a frame is built. copy gives a
 * shallow clone, which the scraper keeps as the previous frame to compare sizes.
 */
package com.lantarex.thinclient.screen;

import com.lantarex.utility.misc.Logger;

/**
 * A context for an update, taken from the scraper.
 */
public class ScreenFrame implements Cloneable {

    /**
     * Not final, because the scraper sets it on the copy after converting the capture to a buffer.
     */
    public Size size;
    public final ColorFormat pixelFormat;
    public final int bytesPerPixel;
    public final Rotation rotation;

    public ScreenFrame(AbstractScreenScraper scraper) {		
        rotation = scraper.getRotation();
        switch (scraper.getDisplayFormat()) {
            case 1:
            case 2:
                pixelFormat = ColorFormat.ARGB_8888;
                bytesPerPixel = 4;
                break;

            // An unknown code logs twice and then falls through into case 4, so it is treated as
            // RGB_565 with two bytes per pixel.
            default:
                Logger.getInstance().logError(this, "Unknown display format: " + Integer.toString(scraper.getDisplayFormat()));
                Logger.getInstance().logError(this, "Assuming RGB_565");
            case 4:
                pixelFormat = ColorFormat.RGB_565;
                bytesPerPixel = 2;
                break;

            case 5:
                pixelFormat = ColorFormat.ARGB_8888;
                bytesPerPixel = 4;
                break;
        }
    }

    public final ScreenFrame copy() {
        try {
            return (ScreenFrame) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Object clone() {
        return copy();
    }
}
