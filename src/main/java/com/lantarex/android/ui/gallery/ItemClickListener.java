package com.lantarex.android.ui.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * Opens the tapped thumbnail's full image in the preview view.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener
{
	final GalleryFragment gallery;
	
	ItemClickListener(GalleryFragment gallery)
	{
		this.gallery = gallery;
	}

	
	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id)
	{
		// Recycle current preview bitmap so we don't get OOM
		if (gallery.previewBitmap != null) {
			// The old preview is recycled before the next decode, so two large bitmaps are never
			// held at once.
			gallery.previewBitmap.recycle();
		}
		
		if (gallery.thumbnailAdapter != null)
		{
			String path = gallery.thumbnailAdapter.getPath(position);
					
			// Make sure path isn't null, but also make sure that
			// the photo is still there on disk
			if (path != null && (new File(path)).exists())
			{
				BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
				decodeOptions.inJustDecodeBounds = true;
				// Bounds-only decode: it fills outWidth and outHeight without allocating pixels.
				BitmapFactory.decodeFile(path, decodeOptions);
				int height = decodeOptions.outHeight;
				int width  = decodeOptions.outWidth;
				int sampleSize = 1;

				// Doubles the sample size until both sides fit within 3072 pixels. Example:
				// 8000x6000 gives 4, which decodes at 2000x1500.
				while (width / sampleSize > 3072 || height / sampleSize > 3072) {
					sampleSize *= 2;
				}

				gallery.decodeOptions.inSampleSize = sampleSize;
				
				// Uses the shared purgeable options. The sample size is reset right after, so
				// later thumbnail decodes are not downsampled.
				Bitmap preview = BitmapFactory.decodeFile(path, gallery.decodeOptions);	
				
				// Restore decoder options
				gallery.decodeOptions.inSampleSize = 1;
					
				// Generate correctly oriented bitmap
				if (preview != null) 
				{		
					gallery.previewBitmap = gallery.correctOrientation(path, preview);		
					gallery.previewView.setImageBitmap(gallery.previewBitmap);
					gallery.setPreviewing(true);
				}
			}
		}
	}

}
