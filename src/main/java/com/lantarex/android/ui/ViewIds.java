/*
 * Copies view ids from R.id into static constants for the browser, dialog, gallery, preview and
 * progress views, so code finds its widgets through one class. Every constant has the same name as
 * the resource id it holds, so renaming an id in a layout means changing the matching line here
 * too.
 */
package com.lantarex.android.ui;

import com.lantarex.thinscc.android.R;

/**
 * View ids looked up by the browser, gallery and dialog views.
 */
public final class ViewIds
{
	public static final int browserBack = R.id.browserBack;
	public static final int browserClear = R.id.browserClear;
	public static final int browserForward = R.id.browserForward;
	public static final int browserGo = R.id.browserGo;
	public static final int browserMenu = R.id.browserMenu;
	public static final int browserProgress = R.id.browserProgress;
	public static final int browserReload = R.id.browserReload;
	public static final int browserToolbar = R.id.browserToolbar;
	public static final int browserUrl = R.id.browserUrl;
	public static final int browserWebView = R.id.browserWebView;
	/**
	 * The constants are kept in alphabetical order, which is why the dialog ids follow all the
	 * browser ones.
	 */
	public static final int dialogContent = R.id.dialogContent;
	public static final int dialogMessage = R.id.dialogMessage;
	public static final int dialogTitle = R.id.dialogTitle;
	public static final int dialogTitleLayout = R.id.dialogTitleLayout;
	public static final int galleryEmpty = R.id.galleryEmpty;
	public static final int galleryGrid = R.id.galleryGrid;
	public static final int galleryRefresh = R.id.galleryRefresh;
	public static final int previewHide = R.id.previewHide;
	public static final int previewImage = R.id.previewImage;
	public static final int previewLayout = R.id.previewLayout;
	public static final int progressMessage = R.id.progressMessage;
}
