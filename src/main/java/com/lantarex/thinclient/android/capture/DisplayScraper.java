package com.lantarex.thinclient.android.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Surface;

import com.lantarex.thinclient.screen.Rotation;
import com.lantarex.thinclient.screen.ScreenBuffer;
import com.lantarex.thinclient.screen.ScreenFrame;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.misc.ReflectionException;
import com.lantarex.utility.misc.ReflectionUtil;

/*
 * The display scraper provides a path to using an arbitrary surface from which
 * a screen can be captured.
 */
public class DisplayScraper extends BitmapSourceScraper {
    /**
     * Starts true and is cleared by the first reflection failure in any of the width, height or
     * real-size lookups, so only that first failure is logged.
     */
    boolean loggedError = true;
    public DisplayScraper(Context context, Display display)
    {
        super(context, display);
    }

    @Override
    protected final void initialize()
    {
    }

    @Override
    public final boolean needsUserConsent()
    {
        return false;
    }

    @Override
    public final boolean isAvailable()
    {
        boolean ret = false;
        // Availability is probed by doing one full capture. A RuntimeException from the reflective
        // call, a null bitmap or a zero-width bitmap all count as unavailable.
        ScreenFrame frame = new ScreenFrame(this);

        try
        {
            Bitmap bitmap = captureBitmap(frame);
            ret = bitmap != null && bitmap.getWidth() > 0;
        }
        catch(RuntimeException ex)
        {
            Logger.getInstance().logWarning(this, getSurfaceClass().toString() + " scaper method is not supported!");
            Logger.getInstance().logError(this, ex);
        }

        return ret;
    }

    @Override
    protected final boolean isPrefetching()
    {
        return false;
    }

    @Override
    protected final void release()
    {
    }

    /*
     * Returns: Bitmap on success, null on error.
     */
    private Bitmap captureBitmap(ScreenFrame frame)
    {
        // A bitmap source from the base class takes precedence. Its bitmap is returned as is, with
        // no copy and no rotation.
        Bitmap scraped;

        if (getBitmapSource() != null)
        {
            scraped = getBitmapSource().getBitmap();
        }
        else
        {
            Class surfaceClass = getSurfaceClass();
            int width, height;
            // Sideways rotations swap the captured width and height.
            if (frame.rotation == Rotation.ROTATION_90 || frame.rotation == Rotation.ROTATION_270)
            {
                width = getDisplayHeight();
                height = getDisplayWidth();
            }
            else
            {
                width = getDisplayWidth();
                height = getDisplayHeight();
            }

            // The static screenshot(int, int) method is looked up by name and invoked with a null
            // receiver. With ROTATION_90 and a display reporting 1920 x 1080, the request is for
            // 1080 x 1920.
            scraped = (Bitmap)ReflectionUtil.invokeMethod(surfaceClass, null, "screenshot",
                                                          new Class[] { Integer.TYPE, Integer.TYPE}, new Object[] { width, height });

            if (scraped != null)
            {
                // The screenshot is redrawn into a new bitmap of the same size and config and the
                // original is recycled. The caller therefore gets a bitmap made here, never the
                // one the screenshot call returned.
                Bitmap tmp = Bitmap.createBitmap(scraped.getWidth(), scraped.getHeight(), scraped.getConfig());
                Canvas canvas = new Canvas(tmp);
                canvas.drawBitmap(scraped, new Matrix(), null);
                scraped.recycle();
                scraped = tmp;
                if (frame.rotation != Rotation.ROTATION_0)
                {
                    Matrix matrix = new Matrix();
                    // Rotates about the bitmap centre. createBitmap with a matrix sizes the result
                    // to the rotated bounds, so a 90 or 270 degree turn swaps width and height
                    // back.
                    matrix.setRotate(frame.rotation.getDegrees(), scraped.getWidth() / 2, scraped.getHeight() / 2);
                    tmp = Bitmap.createBitmap(scraped, 0, 0, scraped.getWidth(), scraped.getHeight(), matrix, false);
                    // Each intermediate bitmap is recycled right after it is copied, so nothing
                    // may use it after this point.
                    scraped.recycle();
                    scraped = tmp;
                }
            }
        }

        return scraped;
    }

    /*
     * Override this to provide different scrape method.
     */
    protected Class getSurfaceClass()
    {
        // Subclasses override this to point the capture at another class. That class must expose a
        // static screenshot(int, int) that returns a Bitmap.
        return Surface.class;
    }

    @Override
    protected final Object grabCapture(ScreenFrame frame)
    {
        // Returns null when the screenshot call yields nothing.
        return captureBitmap(frame);
    }

    @Override
    protected final ScreenBuffer toScreenBuffer(Object input)
    {
        Bitmap bitmap = (Bitmap)input;
        return new BitmapFrame(bitmap);
    }

    /**
     * Up to HONEYCOMB_MR1 the deprecated getWidth is used. HONEYCOMB_MR2 tries the reflective
     * getRawWidth and falls back to getWidth. Later versions take x from getRealSize.
     */
    private int getDisplayWidth() {
        int dispWidth = -1;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
            @SuppressWarnings("deprecation")
            final int width = this.getDisplay().getWidth();
            dispWidth = width;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2) {
            try {
                final int width = (Integer) ReflectionUtil.invokeMethod(Display.class, getDisplay(), "getRawWidth");
                dispWidth = width;
            } catch (ReflectionException e) {
                if (loggedError) {
                    Logger.getInstance().logError(this, "Error getting display width");
                    e.printStackTrace();
                    loggedError = false;
                }
                @SuppressWarnings("deprecation")
                final int width = this.getDisplay().getWidth();
                dispWidth = width;
            }
        } else {
            final Point realSize = getRealSize();
            dispWidth = realSize.x;
        }
        return dispWidth;
    }

    /**
     * Mirrors getDisplayWidth for the height, using getRawHeight and the y of getRealSize.
     */
    private int getDisplayHeight()
    {
        int dispHeight = -1;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
            @SuppressWarnings("deprecation")
            final int height = this.getDisplay().getHeight();
            dispHeight = height;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2) {
            try {
                final int height = (Integer) ReflectionUtil.invokeMethod(Display.class, getDisplay(), "getRawHeight");
                dispHeight = height;
            } catch (ReflectionException e) {
                if (loggedError) {
                    Logger.getInstance().logError(this, "Error getting display height");
                    e.printStackTrace();
                    loggedError = false;
                }
                @SuppressWarnings("deprecation")
                final int height = this.getDisplay().getHeight();
                dispHeight = height;
            }
        } else {
            final Point realSize = getRealSize();
            dispHeight = realSize.y;
        }
        return dispHeight;
    }

    /**
     * The reflective getRealSize fills the passed Point in place, so the Point needs no result
     * read from the call.
     */
    private Point getRealSize()
    {
        Point realSize = new Point();
        try {
            ReflectionUtil.invokeMethod(Display.class, getDisplay(), "getRealSize", new Class[] { Point.class }, new Object[] { realSize });
        } catch (ReflectionException e) {
            if (loggedError) {
                Logger.getInstance().logError(this, "Error getting real size");
                e.printStackTrace();
                loggedError = false;
            }
            // Failed to get real size. Fall back to size - does not account for system UI
            getDisplay().getSize(realSize);
        }
        return realSize;
    }
}
