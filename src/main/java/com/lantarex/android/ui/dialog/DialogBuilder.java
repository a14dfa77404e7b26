/*
 * Wraps AlertDialog.Builder around a custom layout that has its own title, message and content
 * frame. Setters either fill that layout or pass buttons and cancelability to the platform
 * builder. The content frame holds either one view from setContentView or an item list from
 * setItems; each clears the other. create sets the layout as the dialog view, routes list clicks
 * through DialogItemClickListener and turns off the platform title. show detaches the layout from
 * any earlier parent and shows the dialog at once.
 */
package com.lantarex.android.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lantarex.android.ui.LayoutIds;
import com.lantarex.android.ui.ViewIds;
import com.lantarex.utility.android.view.ExpandableHeightListView;

public final class DialogBuilder
{
	/**
	 * Used for inflating, string lookups and building the item list.
	 */
	protected Context context = null;
    private final android.app.AlertDialog.Builder builder;
    private View layout = null;
    private View titleLayout = null;
    private TextView messageView = null;
    private FrameLayout contentFrame = null;
    private ListView listView = null;
    /**
     * Package-visible so DialogItemClickListener can call it. It is null unless setItems supplied
     * a list.
     */
    OnClickListener itemClickListener = null;

    public DialogBuilder(Context context)
    {
    	this.builder = new AlertDialog.Builder(context);
    	this.context = context;
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// Inflated once with no parent, so every dialog from this builder shares this view.
    	layout = inflater.inflate(LayoutIds.layoutDialog, null);
    	titleLayout = layout.findViewById(ViewIds.dialogTitleLayout);
    	messageView = (TextView)layout.findViewById(ViewIds.dialogMessage);
    	contentFrame = (FrameLayout)layout.findViewById(ViewIds.dialogContent);
    }

	/**
	 * Empties the content frame and forgets any item list, so new content replaces the old.
	 */
	private void clearContent()
	{
    	contentFrame.removeAllViews();
    	listView = null;
    	itemClickListener = null;
	}

    public final Context getContext()
    {
    	return context;
    }

	public final DialogBuilder setTitle(int resourceId)
	{
		setTitle(context.getResources().getString(resourceId));
		return this;
	}

	public final DialogBuilder setPositiveButton(int textId, OnClickListener listener)
	{
		builder.setPositiveButton(textId, listener);
		return this;
	}

	public final DialogBuilder setContentView(View contentView)
	{
		clearContent();
    	contentFrame.addView(contentView);
    	return this;
	}

	public final DialogBuilder setTitle(CharSequence title)
	{
		// The title lives in the custom layout, because create turns off the platform title bar.
		TextView textView = (TextView)(TextView)titleLayout.findViewById(ViewIds.dialogTitle);
		textView.setText(title);
		return this;
	}

	public final DialogBuilder setNegativeButton(CharSequence text, OnClickListener listener)
	{
		builder.setNegativeButton(text, listener);
		return this;
	}

	public final DialogBuilder setCancelable(boolean cancelable)
	{
		builder.setCancelable(cancelable);
		return this;
	}

	public final DialogBuilder setItems(CharSequence[] items, OnClickListener listener)
	{
    	clearContent();

    	// The list takes the full frame width, and its height follows its content.
    	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ExpandableHeightListView itemsListView = new ExpandableHeightListView(context);
        itemsListView.expand();
        itemsListView.setLayoutParams(params);

        // Each item is shown in android.R.id.text1 of the platform simple list row.
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, android.R.id.text1, items);

        // Kept so create can attach the click handler once the dialog exists.
        listView = itemsListView;
        itemClickListener = listener;
        itemsListView.setAdapter(adapter);
        contentFrame.addView(itemsListView);
    	return this;
	}

	public final ListView getListView()
	{
		return listView;
	}

	public final DialogBuilder setMessage(int resourceId)
	{
		DialogBuilder self = this;
		self.setMessage(context.getResources().getString(resourceId));
		return this;
	}

	public final DialogBuilder setMessage(CharSequence message)
	{
		messageView.setText(message);
		// The message view is shown only once a message is set.
		messageView.setVisibility(View.VISIBLE);
		return this;
	}

	public final DialogBuilder setNeutralButton(CharSequence text, OnClickListener listener)
	{
		builder.setNeutralButton(text, listener);
		return this;
	}

	public final AlertDialog create()
	{
		builder.setView(layout);
		AlertDialog diag = builder.create();
		// Both the list and its listener are needed; setContentView clears both.
		if (listView != null && itemClickListener != null)
			listView.setOnItemClickListener(new DialogItemClickListener(this, diag));
		// Removes the platform title bar, since the custom layout carries its own title.
		diag.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return diag;
	}

	public final DialogBuilder setNegativeButton(int textId)
	{
		DialogBuilder self = this;
		// With no listener, a click on this button only closes the dialog.
		self.builder.setNegativeButton(textId, null);
		return this;
	}

	public final AlertDialog show()
	{
		// A view can have only one parent, so a layout still inside an earlier dialog is detached
		// by clearing that parent's children.
		ViewParent parent = layout.getParent();
		if (parent != null)
		{
			((ViewGroup)parent).removeAllViews();
		}
		builder.setView(layout);
		AlertDialog diag = builder.show();
		return diag;
	}
}
