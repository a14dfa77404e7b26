/*
 * Drives the browser tab of a logged-in main activity through its URL field, reload button,
 * history buttons and menu dialog. Each effect is checked on Robolectric's ShadowWebView counters
 * and on the buttons' drawables. Page state is simulated by calling the WebView's own clients,
 * since no page actually loads. The fragment is found by the tag FragmentPagerAdapter gives page
 * 1, so the pager is switched and stepped before the lookup.
 */
package com.lantarex.android.ui.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.lantarex.android.ui.DrawableIds;
import com.lantarex.android.ui.ViewPagerEx;
import com.lantarex.android.ui.ViewIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import run.Driver;

@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentTest {
  private final Driver driver = new Driver();

  @After
  public void tearDown() throws Exception {
    driver.finish();
  }

  @Test
  public void typedUrlLoadsAndTheButtonsAndPortraitMenuDriveTheWebView() throws Exception {
    FragmentActivity main = (FragmentActivity) driver.loginByLink();
    ViewPagerEx pager = (ViewPagerEx) main.findViewById(com.lantarex.thinscc.android.ViewIds.pager);
    pager.setCurrentItem(1);
    driver.step();
    // The tag has the form android:switcher:<pager id>:<page index>.
    BrowserFragment browser = (BrowserFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":1");
    ShadowWebView web = shadowOf(browser.webView);
    // A freshly shown tab has already loaded this start page.
    assertEquals("http://www.google.com", web.getLastLoadedUrl());

    browser.urlField.setText("example.com/start");
    browser.urlField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    assertEquals("http://example.com/start", web.getLastLoadedUrl());
    assertEquals("http://example.com/start", browser.urlField.getText().toString());
    browser.urlField.setText(" Example.net/Path?Key=AbC ");
    browser.urlField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    // Surrounding spaces are dropped, while the case of host, path and query is kept.
    assertEquals("http://Example.net/Path?Key=AbC", web.getLastLoadedUrl());
    assertEquals("http://Example.net/Path?Key=AbC", browser.urlField.getText().toString());

    // Calling the client's onPageStarted puts the button into its stop state, so a click while
    // loading must not reload.
    web.getWebViewClient().onPageStarted(browser.webView, "http://example.com/start", null);
    assertEquals(DrawableIds.stop, shadowOf(browser.reloadButton.getDrawable()).getCreatedFromResId());
    browser.reloadButton.performClick();
    assertEquals(0, web.getReloadInvocations());
    web.getWebViewClient().onPageFinished(browser.webView, "http://example.com/start");
    browser.reloadButton.performClick();
    // After onPageFinished has run, the same click reloads once.
    assertEquals(1, web.getReloadInvocations());

    // Two history entries with the latter current: going back is possible, going forward is not.
    web.pushEntryToHistory("http://www.google.com");
    web.pushEntryToHistory("http://example.com/start");
    browser.updateButtons();
    assertEquals(DrawableIds.backEnabled, shadowOf(browser.backButton.getDrawable()).getCreatedFromResId());
    assertEquals(DrawableIds.forwardDisabled, shadowOf(browser.forwardButton.getDrawable()).getCreatedFromResId());
    // Each click still reaches the WebView once, forward included, even though the forward
    // button's drawable shows it disabled.
    browser.backButton.performClick();
    browser.forwardButton.performClick();
    assertEquals(1, web.getGoBackInvocations());
    assertEquals(1, web.getGoForwardInvocations());

    // The toolbar is hidden in this configuration, so its actions come from the menu button's
    // dialog.
    assertEquals(View.GONE, main.findViewById(ViewIds.browserToolbar).getVisibility());
    browser.menuButton.performClick();
    AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
    // The item list is the first child of the dialog's content view.
    ListView items = (ListView) ((android.view.ViewGroup) menu.findViewById(ViewIds.dialogContent)).getChildAt(0);
    assertEquals("Back", items.getAdapter().getItem(0).toString());
    assertEquals("Reload", items.getAdapter().getItem(1).toString());
    // Item 1 is Reload, which raises the count from 1 to 2.
    shadowOf(items).performItemClick(1);
    assertEquals(2, web.getReloadInvocations());

    // A page that finishes loading just before the tab goes away leaves nothing to reset.
    web.getWebChromeClient().onProgressChanged(browser.webView, 100);
    main.getSupportFragmentManager().beginTransaction().remove(browser).commit();
    main.getSupportFragmentManager().executePendingTransactions();
    // Advancing the main looper by 1.5 seconds lets any delayed work the fragment posted run after
    // removal; the test fails only if that work throws.
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
  }
}
