package com.lantarex.thinscc.android.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import com.lantarex.android.ui.PageSelectedListener;
import com.lantarex.android.ui.TabPagerAdapter;
import com.lantarex.android.ui.ViewPagerEx;
import com.lantarex.android.ui.browser.BrowserFragment;
import com.lantarex.android.ui.gallery.GalleryFragment;
import com.lantarex.android.ui.gallery.VisibilityListener;
import com.lantarex.thinclient.android.capture.ActivityScraper;
import com.lantarex.thinclient.android.capture.AndroidScreenScraper;
import com.lantarex.thinclient.screen.AbstractScreenScraper;
import com.lantarex.thinscc.android.LayoutIds;
import com.lantarex.thinscc.android.StringIds;
import com.lantarex.thinscc.android.ThinSccApplication;
import com.lantarex.thinscc.android.ViewIds;
import com.lantarex.thinscc.drawing.DrawState;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.events.ActivityController;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.Timer;

/**
 * Tabbed main screen. Chat is always present; browser and gallery are added only for an
 * ActivityScraper, otherwise secondTab and thirdTab stay null.
 */
public class MainActivity extends BaseSccActivity {
	/**
	 * The tab pager.
	 */
	private ViewPagerEx pager = null;

	/**
	 * The associated title indicator.
	 */
	private TitlePageIndicator tabIndicator = null;

	/**
	 * The adapter holding the tabs.
	 */
	TabPagerAdapter pagerAdapter = null;

	/**
	 * The first tab. This is our internal chat tab.
	 */
	ChatFragment firstTab = null;

	/**
	 * The second tab. This is our internal browser tab.
	 */
	private BrowserFragment secondTab = null;

	/**
	 * The third tab. This is our internal gallery tab.
	 */
	GalleryFragment thirdTab = null;

	/**
	 * While false, onResume asks an AndroidScreenScraper for user consent.
	 */
	private boolean scraperStarted = false;

	private Timer timer = null;

	/**
	 * Listener for the gallery's preview state
	 */
	private final VisibilityListener  previewListener = new MainActivityListener(this);

	/**
	 * Tab page change listener
	 */
	private final PageSelectedListener pageChangeListener = new NavigationItemListener(this);

    /**
     * Turns the scraper off, or back on after a delay, to follow the gallery tab.
     */
    static void updateScraper(MainActivity activity)
    {
        // Without a gallery tab this does nothing; getScraperState would throw on the null tab.
        if (activity.thirdTab != null)
        {
            AbstractScreenScraper scraper = ThinSccApplication.getSessionClient().getScraper();
            ScraperState state = activity.getScraperState();
            if (state.enabled)
            {
                // With the gallery shown and not previewing, scraping is turned off at once.
                // Otherwise ScraperResumeHandler takes over after 1000 ms.
                if (!state.paused)
                {
                    Logger.getInstance().logInfo(activity, "SCRAPER OFF!");
                    scraper.setScrapingAllowed(false);
                }
                else
                {
                    new ScraperResumeHandler(activity, scraper).sendEmptyMessageDelayed(0, 1000L);
                }
            }
        }
    }

    final ScraperState getScraperState()
    {
        AbstractScreenScraper scraper = ThinSccApplication.getSessionClient().getScraper();
        ScraperState update = new ScraperState(this);
        boolean show = (pagerAdapter.getItemPosition(thirdTab) == pager.getCurrentItem());
        // paused is true when the gallery is previewing or is not the current page.
        boolean paused = (thirdTab.getPreviewing() || !show);

        // enabled is true only when the scraper's allowed flag disagrees with paused, so a call
        // that would change nothing is skipped.
        update.enabled = (paused != scraper.isScrapingAllowed());
        update.paused = paused;

        return update;
    }

    final void enablePagerIfReady()
    {
        DrawState state = ThinSccApplication.getSessionClient().getDrawState();
        // The pager stays disabled from onCreate until the draw state exists and is ready.
        if(state != null && state.isReady())
        {
            pager.setEnabled(true);
        }
    }

    @Override
    public final void onLifecycleResumed(ActivityController controller)
    {
        super.onLifecycleResumed(controller);
        ThinSccApplication.getSessionClient().getControlHandler().openUrlEvent.subscribeFlag(controller,
                new MainActivityMessageCallback(this));
        ThinSccApplication.getSessionClient().getDrawState().readyListeners.subscribeFlag(controller,
                new MainActivityRefreshCallback(this));
    }

    public final void openUrl(final String url)
    {
        // With a browser tab, the URL opens there. Otherwise an external app opens it, and if no
        // app can, a dialog says so.
        if (secondTab != null)
        {
            pager.setCurrentItem(pagerAdapter.getItemPosition(secondTab));
            secondTab.navigate(url);
        }
        else
        {
            try
            {
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browser);
            }
            catch (ActivityNotFoundException ex)
            {
                Logger.getInstance().logError(this, ex);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(StringIds.noBrowserMessage);
                builder.show();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back first ends gallery previewing, and only otherwise asks whether to end the session.
        if ((thirdTab != null) && thirdTab.getUserVisible() && thirdTab.getPreviewing())
        {
            thirdTab.setPreviewing(false);
        }
        else
        {
            ThinSccApplication.showEndSessionDialog(this);
        }
    }

	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Let the browser tab follow the new orientation.
		if (secondTab != null) {
			secondTab.updateForOrientation(newConfig.orientation);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.mainActivity);

		tabIndicator = (TitlePageIndicator) findViewById(ViewIds.tabIndicator);
		pager = (ViewPagerEx) findViewById(ViewIds.pager);
		// Paging stays off until enablePagerIfReady finds the draw state ready.
		pager.setEnabled(false);

		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), pager,
				tabIndicator);

		// See if we have a compatible scraper. We will use this flag to tell us
		// if we can show the other tabs
		boolean isActivityScraper = false;
		AbstractScreenScraper scraper = ThinSccApplication.getSessionClient()
				.getScraper();
		if ((scraper != null) && (scraper instanceof ActivityScraper)) {
			isActivityScraper = true;
		}

		// First tab is the chat tab
		firstTab = new ChatFragment();
		pagerAdapter.addTab(getResources()
				.getString(StringIds.chatTabTitle), firstTab);

		if (isActivityScraper) {
			// Second tab is the browser.
			secondTab = new BrowserFragment();
			pagerAdapter.addTab(getResources()
					.getString(StringIds.browserTabTitle), secondTab);

			// Third tab is the gallery.
			thirdTab = new GalleryFragment();
			pagerAdapter.addTab(getResources()
					.getString(StringIds.galleryTabTitle), thirdTab);
			thirdTab.addListener(previewListener);
		}

		// The task runs on the Timer's own background thread, not on the UI thread. The timer is
		// cancelled in onDestroy.
		timer = new Timer();
		// Run the task after 5 seconds.
		timer.schedule(new HideActionBarTask(this), 5000);

		pagerAdapter.addListener(pageChangeListener);
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);

		// Keep the new intent so onResume reads its extras.
		setIntent(newIntent);
	}

	@Override
	public void onResume() {
		super.onResume();
		enablePagerIfReady();
		AbstractScreenScraper scraper = ThinSccApplication.getSessionClient()
				.getScraper();
		if ((!scraperStarted) && (scraper != null)
				&& (scraper instanceof AndroidScreenScraper)) {
			((AndroidScreenScraper) scraper).needsUserConsent();
		}
		Intent intent = this.getIntent();
		// Act on the extras of the intent.
		String url = intent.getStringExtra("com.lantarex.thinscc.android.ui.EXTRA_LAUNCH_URL_STRING");
		if (url != null) {
			// Removed once acted on, so a later resume does not open it again.
			intent.removeExtra("com.lantarex.thinscc.android.ui.EXTRA_LAUNCH_URL_STRING");
			openUrl(url);
		}

		if (intent.getBooleanExtra("com.lantarex.thinscc.android.ui.EXTRA_GOTO_CHAT_VIEW", false)) {
			if (pagerAdapter.getItemPosition(firstTab) != pager
					.getCurrentItem()) {
				pager.setCurrentItem(pagerAdapter.getItemPosition(firstTab));
			}
		}
		// An id of 0 or less, or no id at all, means there is no pending prompt; the timeout
		// defaults to 0.
		int responseId = intent.getIntExtra(
				"com.lantarex.thinscc.android.ui.EXTRA_ASYNC_PROMPT_RESPONSE_ID",	0);

		if (responseId > 0) {
			// Removed once acted on, so a later resume does not show the prompt again.
			intent.removeExtra("com.lantarex.thinscc.android.ui.EXTRA_ASYNC_PROMPT_RESPONSE_ID");
			String msg = intent.getStringExtra("com.lantarex.thinscc.android.ui.EXTRA_ASYNC_PROMPT_MESSAGE");
			int timeOut = intent.getIntExtra(
					"com.lantarex.thinscc.android.ui.EXTRA_ASYNC_PROMPT_TIMEOUT", 0);
			CharSequence[] btns = intent
					.getCharSequenceArrayExtra("com.lantarex.thinscc.android.ui.EXTRA_ASYNC_PROMPT_BUTTONS");

			showPrompt(responseId,
					getResources().getString(StringIds.appTitle),
					msg, btns, Integer.valueOf(timeOut));
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
