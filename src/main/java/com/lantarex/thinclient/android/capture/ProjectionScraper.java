package com.lantarex.thinclient.android.capture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lantarex.thinclient.screen.ScreenBuffer;
import com.lantarex.thinclient.screen.ScreenFrame;
import com.lantarex.utility.misc.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public final class ProjectionScraper extends BitmapSourceScraper
{
	private MediaProjection mediaProjection;
    private VirtualDisplay  virtualDisplay;
	private Context context;
	private MediaProjectionManager projectionManager;
	ImageReader imageReader ;
	Object imageLock ;
	Image latestImage;
	Display defaultDisplay;

	DisplayMetrics savedMetrics,
        currentMetrics ;			
	
	ProjectionScraper(Context context, Display display)
	{			
		super(context, display);
		this.context = context;
		imageLock = new Object();
		savedMetrics = new DisplayMetrics();
        currentMetrics = new DisplayMetrics();

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  						
		defaultDisplay = windowManager.getDefaultDisplay();
		defaultDisplay.getRealMetrics(savedMetrics);
		
		// The projection service is looked up only on Android 5.0 or higher, matching isAvailable.
		if (isAvailable()) 
		projectionManager = (MediaProjectionManager)getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
	}

	@Override
	public final boolean needsUserConsent() { return false; }
	
	@Override
	protected final boolean isPrefetching() { return false; }

	@Override
	public final boolean isAvailable()
	{
		int sdk = android.os.Build.VERSION.SDK_INT;
		if (sdk < Build.VERSION_CODES.LOLLIPOP)
		{
			Logger.info(this, "Projection scraper is only available with Android 5.0 or higher.");
			return false;
		}
		return true;
	}
	
	@Override
	protected final void initialize()
	{
		// startProjection must have been called first, because mediaProjection is used without a
		// check.
		if (isAvailable()) {
					
			// Metrics are re-read so that a rebuild after a resolution change uses the new size.
			defaultDisplay.getRealMetrics(savedMetrics);

			// Captures at the display's real size in RGBA_8888, with up to 3 images held by the
			// reader.
			imageReader = ImageReader.newInstance(savedMetrics.widthPixels, savedMetrics.heightPixels, PixelFormat.RGBA_8888, 3);

			virtualDisplay = mediaProjection.createVirtualDisplay("Screen Sharing", savedMetrics.widthPixels, savedMetrics.heightPixels, savedMetrics.densityDpi,
					DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
			
			imageReader.setOnImageAvailableListener(new ImageAvailableHandler(this), null);
		}
	}
	
	@Override
	protected final void release()
	{
		if (virtualDisplay != null) virtualDisplay.release();
		if (latestImage != null) {
			latestImage.close();
			latestImage = null;
		}
		if (imageReader != null) imageReader.close();
	}

	@Override protected final ScreenBuffer toScreenBuffer(Object bmp)
	{
		Bitmap bitmap = (Bitmap)bmp;
		return new BitmapFrame(bitmap);
	}  
	
	@Override protected final Object grabCapture(ScreenFrame previous)
	{
		return waitForImage();
	}
	
    private Bitmap waitForImage()
	{
    	Bitmap b;
		if (getBitmapSource() != null) {
			b = getBitmapSource().getBitmap();
		} else {	
			synchronized(imageLock)
			{
				// Blocks until the listener has delivered an image. Interrupts are logged and the
				// wait continues.
				while(latestImage == null) {
					try {
						imageLock.wait();
					} catch(InterruptedException ex) {
						Logger.error(this, ex);
					}
				}
				Image image = latestImage;
				final Image.Plane plane = image.getPlanes()[0];
                
				// Width comes from the row stride to match the buffer layout, so padding can widen
				// it: rowStride 4352 with pixelStride 4 gives 1088 pixels for a 1080-wide image.
				b = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(), image.getHeight(), Bitmap.Config.ARGB_8888);

				// The buffer is rewound after copying so the same image can be copied again if no
				// newer one arrives before the next grab.
				ByteBuffer buf = plane.getBuffer();
				b.copyPixelsFromBuffer(buf);
				((Buffer) buf).rewind();
			}
		}
		return b;    	
    }
	
	public final void startProjection(int resultCode, Intent mediaProjectionData) {
		mediaProjection = projectionManager.getMediaProjection(resultCode, mediaProjectionData);
	}
	/**
	 * The activity receiving this request's result must pass its result code and data to
	 * startProjection.
	 */
	public final void requestProjectionPermission(Activity activity) {
		Intent captureIntent = projectionManager.createScreenCaptureIntent();
		activity.startActivityForResult(captureIntent, 0xCFFE);
	}
	
    public final boolean isProjectionActive() { return mediaProjection != null; }
	
	
}
