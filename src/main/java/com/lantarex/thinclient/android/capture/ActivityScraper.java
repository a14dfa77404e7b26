package com.lantarex.thinclient.android.capture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.Display;
import android.view.View;

import com.lantarex.thinclient.screen.ScreenBuffer;
import com.lantarex.thinclient.screen.ScreenFrame;

public final class ActivityScraper extends BitmapSourceScraper
{
	private Activity activity = null;
	
	public ActivityScraper(Context context, Display display) { super(context, display); }

	@Override protected final void initialize() { }
	@Override protected final void release() { }
	@Override protected final boolean isPrefetching() { return true; }
	@Override public final boolean needsUserConsent() { return false; }
	@Override public final boolean isAvailable() { return true; }
	
	@Override protected final ScreenBuffer toScreenBuffer(Object capture)
	{
		Bitmap bitmap = (Bitmap)capture;
		return new BitmapFrame(bitmap);
	}
	@Override protected final Object grabCapture(ScreenFrame previous)
	{
		Bitmap bitmap;
		// A bitmap source, when set, replaces drawing-cache capture. Otherwise activity must
		// already be set.
		if (getBitmapSource() != null)
			bitmap = getBitmapSource().getBitmap();
		else {
			View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
			view.setDrawingCacheEnabled(true);
			Bitmap cache = view.getDrawingCache();
			// Returns null when the view produced no drawing cache.
			if (cache != null) {
				// The cache is copied into a fresh bitmap so the returned frame stays valid after
				// the cache is recycled and caching is disabled.
				bitmap = Bitmap.createBitmap(cache.getWidth(), cache.getHeight(), cache.getConfig());
				Canvas c = new Canvas(bitmap);
				c.drawBitmap(cache, new Matrix(), null);
				cache.recycle();
			} else
				bitmap = null;
			view.setDrawingCacheEnabled(false);
		}
		return bitmap;
	}
	
	public final void setActivity(Activity activity)
	{
		this.activity = activity;
		// Clearing the activity also stops scraping, since grabCapture reads from it.
		setScrapingAllowed(activity != null);
	}
}
