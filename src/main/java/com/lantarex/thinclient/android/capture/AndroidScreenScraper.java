package com.lantarex.thinclient.android.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Display;

import com.lantarex.thinclient.screen.AbstractScreenScraper;
import com.lantarex.thinclient.screen.Rotation;
import com.lantarex.utility.misc.Logger;

public abstract class AndroidScreenScraper extends AbstractScreenScraper
{
    public abstract boolean needsUserConsent();


    private final Context   context;
    private final Display   display;
    private final Bitmap.Config pixelConfig;
        private final int bytesPerPixel;
        private final boolean hasAlpha;
	
    AndroidScreenScraper(Context context, Display display)
    {
        this.context = context;
        this.display = display;
		// The bitmap config and bytes per pixel are fixed once from the display's format. Only
		// case 5 sets hasAlpha.
		switch(display.getPixelFormat()) {
			// 32-bit format with alpha
	        case 5:{			
				bytesPerPixel = 4;
				hasAlpha = true;
				pixelConfig = Bitmap.Config.ARGB_8888;						
				break;
            }
			// Both 4-byte formats are handled as opaque ARGB_8888.
			case PixelFormat.RGBA_8888:
			case PixelFormat.RGBX_8888: {
				bytesPerPixel = 4;
				hasAlpha = false;
				pixelConfig = Bitmap.Config.ARGB_8888;
				break;
			}
			case PixelFormat.RGB_565: {
				bytesPerPixel = 2;
				hasAlpha = false;
				pixelConfig = Bitmap.Config.RGB_565;
				break;
			}
			// Unknown formats are logged and fall back to 2-byte RGB_565.
			default:
				Logger.getInstance().logError(this, "Unknown display format: "+Integer.toString(display.getPixelFormat()));
				bytesPerPixel = 2;
				hasAlpha = false;
				pixelConfig = Bitmap.Config.RGB_565;
		}
    }

    protected final Display getDisplay() { return display; }
    protected final Context getContext() { return context; }

    @Override    protected final int getDisplayFormat() { return display.getPixelFormat(); }
    @Override    protected final Rotation getRotation()
    {
	// Picks the Rotation whose getIndex matches the display's rotation. Unmatched values fall back
	// to ROTATION_0.
	Rotation[] all = Rotation.values();
	int idx = display.getRotation();
	for(int i = 0; i < all.length; i++)
		if (all[i].getIndex() == idx)
			return all[i];
	return Rotation.ROTATION_0;
    }
}
