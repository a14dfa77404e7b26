/*
 * Progress dialog built on DialogBuilder. The constructor inflates the progress layout, setMessage
 * places it in the dialog's content frame, and setProgress writes the message plus a percentage
 * into it. create or show turns the builder into an AlertDialog and applies the touch-outside
 * setting. hide, cancel, dismiss and isShowing forward to that dialog and do nothing, or return
 * false, before one exists.
 */
package com.lantarex.android.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lantarex.android.ui.LayoutIds;
import com.lantarex.android.ui.ViewIds;

public final class BusyDialog
{
    private AlertDialog dialog = null;
    private Context context = null;
    private View progressView = null;
    private TextView messageView = null;
    private boolean cancelOnTouchOutside = false;
    private final DialogBuilder builder;
    private int progress = 0;
    private String message = null;

    public BusyDialog(Context context)
    {
    	this.builder = new DialogBuilder(context);
    	this.context = context;
    	LayoutInflater inflater = (LayoutInflater)builder.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// Inflated once with no parent and reused by every dialog this object builds.
    	progressView = inflater.inflate(LayoutIds.layoutProgress, null);
    	messageView = (TextView)progressView.findViewById(ViewIds.progressMessage);
    }

    public final void setNotCancelable()
    {
    	builder.setCancelable(false);
    }

    public final void setTitle(int titleId)
    {
    	builder.setTitle(titleId);
    }

    public final void setMessage(CharSequence message)
    {
    	// message.toString() throws if message is null.
    	this.message = message.toString();
    	messageView.setText(message);
    	// The progress layout reaches the dialog only here, so setMessage must run before create
    	// or show.
    	builder.setContentView(progressView);
    }

    public final void clearCancelOnTouchOutside()
    {
    	this.cancelOnTouchOutside = false;
    }

    public final void setProgress(int newProgress)
    {
    	// With no message, 40 shows "40%". With message "Saving " it shows "Saving 40%", since no
    	// separator is added.
    	if (message == null || message.length() <= 0)
    		messageView.setText(String.valueOf(newProgress) + "%");
    	else
    		messageView.setText(message + String.valueOf(newProgress) + "%");
    	this.progress = newProgress;
    }

    public final void setTitle(CharSequence title)
    {
    	builder.setTitle(title);
    }

	public final boolean isShowing()
	{
		if (dialog == null)
			return false;
		else
			return dialog.isShowing();
	}

	public final void hide()
	{
		if (dialog != null)
			dialog.hide();
	}

	public final void cancel()
	{
		if (dialog != null)
			dialog.cancel();
	}

	public final void dismiss()
	{
		if (dialog != null)
			dialog.dismiss();

	}

	/**
	 * Builds the dialog without showing it; show() builds a new one each time.
	 */
	public final void create()
	{
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(this.cancelOnTouchOutside);
	}

	public final void show()
	{
    	// Each call builds a new dialog from the same layout; the earlier one is dismissed first.
    	if (dialog != null)
    		dialog.dismiss();
    	// The new dialog gets the same layout, which DialogBuilder.show detaches from the old
    	// dialog first.
    	dialog = builder.show();
    	dialog.setCanceledOnTouchOutside(this.cancelOnTouchOutside);
	}

}
