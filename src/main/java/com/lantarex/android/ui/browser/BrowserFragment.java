package com.lantarex.android.ui.browser;

import android.content.res.Configuration;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lantarex.android.ui.DrawableIds;
import com.lantarex.android.ui.LayoutIds;
import com.lantarex.android.ui.ViewIds;

/**
 * Browser tab: a WebView with a URL field and navigation buttons. On phones in portrait, a menu
 * button replaces the toolbar.
 */
public final class BrowserFragment extends Fragment
{
	/** Root view for the tab layout */
	View rootView = null;
	/** Simple web view used to browse URL's */
	WebView webView = null;
	/** Field where URL's are typed */
	EditText urlField = null;
	
	/** Portrait-mode button layout. Hidden when in portrait. */
	private LinearLayout toolbarLayout = null;
	/** Menu button, only shown in portrait. Shows menu containing other button options. */
	ImageView menuButton = null;
	
	/** Used to navigate back one page in history, in Landscape. */
	ImageView backButton = null;
	/** Used to navigate forward one page in history, in Landscape. */
	ImageView forwardButton = null;
	/** Used to either stop loading page or reload from server, contextually, in Landscape. */
	ImageView reloadButton = null;
	/** Used to navigate to URL being typed into urlField. */
	private ImageView goButton = null;
	/** Used to clear the urlField. */
	ImageView clearButton = null;
	
	/** Loading progress bar */
	ProgressBar progressBar = null;
	
	/** Tracks whether a page is currently loading */
	boolean loading = false;
	
	/** Phone/Tablet tracking variable */
	private boolean tablet = false;	
	
	
	/**
	 * Plays the highlight transition on the specified view's background.
	 */
	static void flashView(View view)
	{
		// buttonFlash must be a TransitionDrawable, or the cast below fails.
		view.setBackgroundResource(DrawableIds.buttonFlash);
		TransitionDrawable background = (TransitionDrawable) view.getBackground();
		background.startTransition(500);
	}
	
	/**
	 * Changes the state of Back, Forward, and Stop/Reload buttons depending on
	 * navigation state.
	 */
	public final void updateButtons()
	{
		// Runs at creation and on every page start and finish, so the icons follow the WebView's
		// history.
		if (webView.canGoBack()) {
			backButton.setImageResource(DrawableIds.backEnabled);
		}
		else {
			backButton.setImageResource(DrawableIds.backDisabled);
		}
		
		if (webView.canGoForward()) {
			forwardButton.setImageResource(DrawableIds.forwardEnabled);
		}
		else {
			forwardButton.setImageResource(DrawableIds.forwardDisabled);
		}
		
		// reloadButton doubles as Stop while a page loads. ReloadClickListener checks the same
		// flag.
		if (loading) {
			reloadButton.setImageResource(DrawableIds.stop);
		}
		else {
			reloadButton.setImageResource(DrawableIds.reload);
		}
	}
	
	/**
	 * Toggles visibility state of the toolbar and menu button
	 * depending on orientation and device type.
	 */
	public final void updateForOrientation(int orientation)
	{
		// Update text field & buttons if we're in Landscape mode,
		// or hide them & show the menu button if we're in Portrait mode
		
		if (isAdded()) {
			// Does nothing unless the fragment is attached. Tablets, meaning large or xlarge
			// screens, always show the toolbar.
			if (!tablet && orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				toolbarLayout.setVisibility(View.GONE);
				menuButton.setVisibility(View.VISIBLE);
			}
			else
			{
				toolbarLayout.setVisibility(View.VISIBLE);
				menuButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Navigates to the specified URL in the web browser.
	 */
	public final void navigate(String url)
	{
		// Null or empty input loads nothing but still flashes the Go button.
		if (url != null && url.length() != 0)
		{
			// Fix URL if it's missing the prefix
			String scheme = url.trim();
			if (!scheme.toLowerCase().startsWith("http:") && !scheme.toLowerCase().startsWith("https:"))
			{
				StringBuffer sb = new StringBuffer(scheme).insert(0, "http://");
				scheme = sb.toString();
				// The field is rewritten only when a prefix was added.
				urlField.setText(scheme);
			}
			
			webView.loadUrl(scheme);
		}
		
		flashView(goButton);
	}
	
	
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		
		int screenLayout = getResources().getConfiguration().screenLayout;
		// A device counts as a tablet when its screen size class is large or xlarge.
		tablet = (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE
			|| (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
		
		// Generate a new view from the layout
		rootView = inflater.inflate(LayoutIds.layoutPage, container, false);
		webView = (WebView) rootView.findViewById(ViewIds.browserWebView);
		urlField = (EditText) rootView.findViewById(ViewIds.browserUrl);
		toolbarLayout = (LinearLayout) rootView.findViewById(ViewIds.browserToolbar);
		menuButton = (ImageView) rootView.findViewById(ViewIds.browserMenu);
		backButton = (ImageView) rootView.findViewById(ViewIds.browserBack);
		forwardButton = (ImageView) rootView.findViewById(ViewIds.browserForward);
		reloadButton = (ImageView) rootView.findViewById(ViewIds.browserReload);
		goButton = (ImageView) rootView.findViewById(ViewIds.browserGo);
		clearButton = (ImageView) rootView.findViewById(ViewIds.browserClear);
		progressBar = (ProgressBar) rootView.findViewById(ViewIds.browserProgress);
		
		// Runs after every view is found, since both calls use them.
		updateButtons();
		updateForOrientation(getResources().getConfiguration().orientation);
		
		// Add our custom client
		webView.setWebViewClient(new PageClient(this));
		// PageClient keeps the loading flag and buttons current, and ChromeClient drives the
		// progress bar.
		webView.setWebChromeClient(new ChromeClient(this));
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Hidden until text appears. UrlTextWatcher toggles it from then on.
		clearButton.setVisibility(View.GONE);
		progressBar.setProgressDrawable(getResources().getDrawable(DrawableIds.progressBar));
		progressBar.setProgress(0);
		
		urlField.setOnTouchListener(new UrlTouchListener(this));
		urlField.setOnKeyListener(new UrlKeyListener(this));
		urlField.addTextChangedListener(new UrlTextWatcher(this));
		clearButton.setOnClickListener(new ClearClickListener(this));	
		goButton.setOnClickListener(new GoClickListener(this));
		reloadButton.setOnClickListener(new ReloadClickListener(this));	
		backButton.setOnClickListener(new BackButtonListener(this));
		forwardButton.setOnClickListener(new ForwardClickListener(this));
		menuButton.setOnClickListener(new MenuClickListener(this));
		
		// The start page loads every time the view is created, after all listeners are set.
		navigate("http://www.google.com");
		
		return rootView;
	}

}
