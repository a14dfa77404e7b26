package com.lantarex.android.ui.gallery;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;
import android.view.View;

import com.lantarex.android.ui.StringIds;
import com.lantarex.android.ui.dialog.BusyDialog;

/**
 * Queries the media store for images, then builds micro thumbnails and their paths. onPreExecute
 * and onPostExecute run on the UI thread, and doInBackground does not.
 */
final class ThumbnailLoader extends AsyncTask
{
	final GalleryFragment gallery;
	
	/** Target database cursor for image thumbnails */
	private Cursor cursor = null;
	
	/** Gallery thumbnail images */
	private Bitmap[] thumbnails = null;
	/** Array of path's for each image */
	private String[] paths = null;
	/** Fields that we're querying for */
	private final String[] projection = { Media.DATA, Media._ID };

	/**
	 * Rows come back ordered by image ID.
	 */
	private String sortOrder = Media._ID;
	
	
	ThumbnailLoader(GalleryFragment gallery)
	{
		this.gallery = gallery;
	}
	
	@Override
	protected final Object doInBackground(Object[] params)
	{
		// This is the returned count. It stays 0 when the cursor is null.
		int length = 0;

		if (cursor != null)
		{
			length = cursor.getCount();
			
			if (length > 0)
			{
				// Generate Bitmap array
				int idColumn = cursor.getColumnIndex(Media._ID);
				// Each array has one slot per row. Rows whose thumbnail cannot be loaded leave
				// both slots null.
				thumbnails = new Bitmap[length];
				paths = new String[length];

				for (int i = 0; i < length; i++)
				{
					cursor.moveToPosition(i);

					// Get the thumbnail's ID number
					int id = cursor.getInt(idColumn);
					// Get the actual photo's file path
					int pathColumn = cursor.getColumnIndex(Media.DATA);
					// Query the thumbnail from the database
					Bitmap thumbnail = Thumbnails.getThumbnail(gallery.getActivity().getApplicationContext().getContentResolver(), id, Thumbnails.MICRO_KIND, gallery.decodeOptions);

					// Progress is reported only for rows that have a thumbnail, as i/length*100
					// truncated. Example: row 49 of 200 reports 24.
					if (thumbnail != null)
					{
						paths[i] = cursor.getString(pathColumn);
						// correctOrientation recycles the raw thumbnail when it returns a rotated
						// copy.
						thumbnails[i] = gallery.correctOrientation(paths[i], thumbnail);
						
						// Update progress dialog on UI Thread
						publishProgress(new Integer[] { (int) ((float) i / length * 100) });
					}
				}
			}
		}
		
		// The count includes rows that have no thumbnail.
		return  length;
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		Integer imageCount = (Integer) result;
		
		// imageCount counts cursor rows, so the adapter may hold null entries.
		if (imageCount > 0) {
			gallery.emptyView.setVisibility(View.GONE);
			gallery.gridView.setVisibility(View.VISIBLE);
			gallery.thumbnailAdapter = new ThumbnailAdapter(gallery.getActivity(), thumbnails, paths, imageCount);
			gallery.gridView.setAdapter(gallery.thumbnailAdapter);
		}
		// No photos on device, show empty view and hide gallery
		else
		{
			gallery.gridView.setVisibility(View.GONE);
			gallery.emptyView.setVisibility(View.VISIBLE);
		}
		
		// Re-enables the refresh button that was disabled in onPreExecute.
		gallery.showButton.setEnabled(true);
		
		// Kill the loading dialog, regardless of which tab is visible.
		gallery.progressDialog.dismiss();
		// After this, setUserVisibleHint no longer re-shows the dialog. previewing is cleared
		// directly, and listeners are notified even if it was already false.
		gallery.loaded = true;
		gallery.previewing = false;
		gallery.notifyListeners();
	}
	
	@Override
	protected final void onPreExecute()
	{
		// Hide whatever the current view is, since we're about to load
		// thumbnails again
		gallery.gridView.setVisibility(View.GONE);
		// Both views are hidden so neither a stale grid nor the empty text shows during loading.
		gallery.emptyView.setVisibility(View.GONE);
		
		gallery.showButton.setEnabled(false);
		// Lets setUserVisibleHint show the dialog if the tab becomes visible mid-load.
		gallery.loaded = false;
		
		// Show loading dialog
		if (gallery.progressDialog == null)
		{
			// The dialog is created once and reused for later reloads.
			gallery.progressDialog = new BusyDialog(gallery.getActivity());
			gallery.progressDialog.setTitle(StringIds.loadingTitle);
			gallery.progressDialog.setMessage(gallery.getResources().getString(StringIds.loadingMessage));
			gallery.progressDialog.setProgress(0);
			gallery.progressDialog.create();
		}
		
		// Only show the progress dialog if
		// we're on the gallery tab, then we can show it.
		if (gallery.userVisible) {
			gallery.progressDialog.show();
		}
		
		// Runs on the UI thread before doInBackground starts. managedQuery ties the cursor to the
		// activity's lifecycle.
		cursor = gallery.getActivity().managedQuery(Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder);
	}
	
	@Override
	protected final void onProgressUpdate(Object[] values)
	{
		Integer[] progress = (Integer[]) values;
		// values holds the single percentage passed to publishProgress.
		gallery.progressDialog.setProgress(progress[0]);
	}

}
