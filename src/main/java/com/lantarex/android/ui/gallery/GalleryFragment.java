package com.lantarex.android.ui.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantarex.android.ui.FadingImageButton;
import com.lantarex.android.ui.LayoutIds;
import com.lantarex.android.ui.ViewIds;
import com.lantarex.android.ui.dialog.BusyDialog;
import com.lantarex.utility.misc.Logger;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Gallery tab: a grid of thumbnails and a full-size preview of one image. Only one of the two is
 * shown at a time, and previewing records which.
 */
public final class GalleryFragment extends Fragment
{
	/** Root view, set in onCreateView() */
	private View rootView = null;		
	
	/** Gallery thumbnail view */
	GridView gridView = null;
	/** Empty TextView */
	TextView emptyView = null;
	/** Refresh ImageButton */
	ImageButton showButton = null;
		
	/** Preview zoom layout, contains preview view and bottom bar */
	private RelativeLayout previewLayout = null;
	/** ImageView used to show zoomed previews */
	ImageView previewView = null;
	/** Preview hide button */
	FadingImageButton hideButton = null;
	
	/** Tracks whether the fragment is in preview state or gallery state */
	boolean previewing = false;
	
	/** True when tab is set visible via setUserVisibleHint() */
	boolean userVisible = false;
	/** True when thumbnails have finished loading. */
	boolean loaded = false;
	
	/** Progress dialog, spawned when loading thumbnails */
	BusyDialog progressDialog = null;
	/** Custom image thumbnail adapter. Set after thumbnails are loaded. */
	ThumbnailAdapter thumbnailAdapter = null;
	
	/** Stores the Bitmap of the current preview. Must be recycled before replacing w/ a new one. */
	Bitmap previewBitmap = null;
	/** BitmapFactory options, set in onCreateView() */
	BitmapFactory.Options decodeOptions = null;
	
	/** List of listeners notified when the preview state changes */
	private Set listeners = new HashSet();
	
	
	/**
	 * Handles image rotation issues in Android.
	 * Because of this, photo's are sometimes decoded sideways.
	 * Returns the decoded Bitmap rotated according to the image at path.
	 * @param path - Path to the image on disk.
	 */
	final Bitmap correctOrientation(String path, Bitmap decoded)
	{
		// Stays the identity matrix for orientations other than the three rotations, or when the EXIF
		// data cannot be read, so the image is then kept unrotated.
		Matrix matrix = new Matrix();
		
		// Correct for rotation issues since Android doesn't keep track of
		// a thumbnail's orientation.
		try {
			ExifInterface exif = new ExifInterface(path);
			// Defaults to normal when the tag is missing, which adds no rotation.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				matrix.postRotate(90);
			}
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				matrix.postRotate(180);
			}
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				matrix.postRotate(270);
			}
		}
		catch (IOException e) {
			// A read failure is only logged, and the image is still returned without rotation.
			Logger.error(this, e);
		}
		
		// The result may be the same instance as decoded, so only a distinct copy allows the
		// source to be recycled. Example: a 640x480 decode turned a quarter comes back 480x640.
		Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
		if (rotated != decoded) {
			// Callers must not use decoded after this call, because it has been recycled whenever
			// a new bitmap was made.
			decoded.recycle();
		}
		return rotated;
	}
	
	/**
	 * Notifies listeners when visibility state changes.
	 * Currently is a binary state: visible or NOT visible.
	 */
	final void notifyListeners()
	{
		// Listeners are told only that the state changed. They read the new state through
		// getPreviewing().
		Iterator iter = listeners.iterator();
		while (iter.hasNext()) {
			VisibilityListener listener = (VisibilityListener) iter.next();
			listener.onStateChanged();
		}
	}
	
	/**
	 * Starts ThumbnailLoader, which loads the phone's Images from storage.
	 */
	final void loadThumbnails()
	{
		ThumbnailLoader thumbnailLoader = new ThumbnailLoader(this);
		thumbnailLoader.execute();
	}
	
	/**
	 * Registers a VisibilityListener to receive change events.
	 */
	public final void addListener(VisibilityListener listener)
	{
		listeners.add(listener);
	}
	
	/**
	 * Changes state between gallery and preview states.
	 */
	public final void setPreviewing(boolean previewing)
	{
		// Views are updated on every call, but listeners fire only when the state actually
		// changes.
		if (previewing)
		{
			gridView.setVisibility(View.GONE);
			showButton.setVisibility(View.GONE);
			previewLayout.setVisibility(View.VISIBLE);
			hideButton.fadeIn(2000);
		}
		else
		{
			previewLayout.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			showButton.setVisibility(View.VISIBLE);
		}
		
		if (this.previewing != previewing) {
			this.previewing = previewing;
			notifyListeners();
		}
	}

	/**
	 * Returns true while a preview is shown.
	 */
	public final boolean getPreviewing()
	{
		return previewing;
	}
	
	/**
	 * Returns true while the tab is visible to the user.
	 */
	public final boolean getUserVisible()
	{
		return userVisible;
	}
	
	

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		
		// All views must be found before loadThumbnails(), because ThumbnailLoader.onPreExecute
		// uses gridView, emptyView and showButton.
		rootView = inflater.inflate(LayoutIds.layoutTab, container, false);

		gridView = (GridView) rootView.findViewById(ViewIds.galleryGrid);
		emptyView = (TextView) rootView.findViewById(ViewIds.galleryEmpty);
		showButton = (ImageButton) rootView.findViewById(ViewIds.galleryRefresh);
		
		previewLayout = (RelativeLayout) rootView.findViewById(ViewIds.previewLayout);
		previewView = (ImageView) rootView.findViewById(ViewIds.previewImage);
		hideButton = (FadingImageButton) rootView.findViewById(ViewIds.previewHide);
		
		// Shared by ThumbnailLoader for thumbnails and by ItemClickListener for previews.
		// ItemClickListener changes inSampleSize and then sets it back to 1.
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inDither = false;
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;
		
		// Thumbnails are reloaded every time the view is created.
		loadThumbnails();
		
		return rootView;
	}
	
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		
		// For good measure, shouldn't matter
		if (previewBitmap != null) {
			// Only the preview is recycled here. Thumbnails held by the adapter are not touched.
			previewBitmap.recycle();
		}
	}	
	
	@Override
	public final void onResume()
	{
		super.onResume();
		
		// Listeners are attached again on each resume, replacing the earlier ones.
		gridView.setOnItemClickListener(new ItemClickListener(this));	
		previewView.setOnTouchListener(new TouchListener(this));
		hideButton.setOnClickListener(new HideClickListener(this));
		showButton.setOnClickListener(new ShowClickListener(this));
	}
	
	@Override
	public final void setUserVisibleHint(boolean visible)
	{
		super.setUserVisibleHint(visible);
		
		// Shows progress dialog if we're switching to tab and the images
		// still haven't loaded.
		// Hides progress dialog if we're switching away from tab while it's loading.
		if (!visible && progressDialog != null) {
			progressDialog.hide();
		}
		else if (progressDialog != null && !progressDialog.isShowing() && !loaded) {
			progressDialog.show();
		}
		// ThumbnailLoader.onPreExecute reads this flag to decide whether to show the dialog.
		userVisible = visible;
	}
}
