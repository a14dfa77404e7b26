package com.lantarex.thinclient.android.capture;

import android.media.Image;
import android.media.ImageReader;

final class ImageAvailableHandler implements ImageReader.OnImageAvailableListener {

	final ProjectionScraper owner;

	ImageAvailableHandler(ProjectionScraper owner) {
		this.owner = owner;
	}

	@Override
	public final void onImageAvailable(ImageReader reader) {
		synchronized(owner.imageLock) {
			// Only the newest image is kept and the previous one is closed, so this scraper holds
			// at most one image from the reader.
			Image img = owner.imageReader.acquireLatestImage();
			if (img != null) {
				if (owner.latestImage != null)
					owner.latestImage.close();
				owner.latestImage = img;
			}
			owner.defaultDisplay.getRealMetrics(owner.currentMetrics);
        
			// resolution changed: rebuild the capture pipeline
			if (!owner.currentMetrics.equals(owner.savedMetrics)) {
				// The rebuild runs under imageLock, so waitForImage never reads an image from a
				// torn-down reader.
				if (owner.latestImage != null)
					owner.latestImage.close();
				owner.latestImage = null;
				owner.release();
				owner.initialize();
			}
			// Wakes a waitForImage caller blocked on imageLock.
			owner.imageLock.notify();
		}
	}

}
