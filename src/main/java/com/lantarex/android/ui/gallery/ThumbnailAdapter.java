package com.lantarex.android.ui.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lantarex.android.ui.DrawableIds;

/**
 * Custom adapter class used to display Gallery image thumbnails
 * inside of a GridView in GalleryFragment.
 */
public final class ThumbnailAdapter extends BaseAdapter
{
	/** Used to generate ImageView and resources */
	private Context context = null;
	/** Number of thumbnails to load */
	private int count = 0;
	/** Array of thumbnail bitmaps */
	private Bitmap[] thumbnails = null;
	/** Stores the file path for each image */
	private String[] paths = null;

	/**
	 * Constructor used
	 * @param context - Activity/Application context
	 * @param thumbnails - Array of the Bitmaps
	 * @param paths - Array of the path of each image
	 * @param count - Number of thumbnails
	 */
	public ThumbnailAdapter(Context context, Bitmap[] thumbnails, String[] paths, int count)
	{
		// The arrays are kept by reference, not copied, and must each have at least count entries.
		this.context = context;
		this.thumbnails = thumbnails;
		this.paths = paths;
		this.count = count;
	}
	
	/**
	 * Returns the file path for the Bitmap at the index specified.
	 */
	public final String getPath(int position)
	{
		// An entry may be null where the loader got no thumbnail for that row.
		return (position > count - 1 || position < 0) ? null : paths[position];
	}
	
	@Override
	public final int getCount()
	{
		return count;
	}

	@Override
	public final Object getItem(int position)
	{
		return (position > count - 1 || position < 0) ? null : thumbnails[position];
	}

	@Override
	public final long getItemId(int position)
	{
		return (position > count - 1 || position < 0) ? -1 : position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView imageView;

		if (convertView == null)
		{
			imageView = new ImageView(context);
			// Cells are a fixed 90x90 raw pixels with 8-pixel padding, leaving a 74x74 image area.
			// CENTER_CROP fills it and trims the longer side.
			imageView.setLayoutParams(new AbsListView.LayoutParams(90, 90));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(8, 8, 8, 8);
		}
		else
		{
			imageView = (ImageView) convertView;
		}

		// The ID is set on every bind, including recycled views, so it always matches the current
		// position.
		imageView.setId(position);
		// A null entry shows an empty cell.
		imageView.setImageBitmap(thumbnails[position]);
		imageView.setBackgroundDrawable(context.getResources().getDrawable(DrawableIds.thumbnailBackground));
		
		return imageView;
	}
}
