/*
 * Checks the main screen after a link login: the three tabs, paging that unlocks once the session
 * is ready, and addresses from the agent opened in the browser tab. It also covers agent prompts
 * answered or timed out, quitting with and without a message, ending the session with back, and
 * the pin broadcasts and service request. Each test steers the app through appliance commands and
 * waits on the Driver. Dialogs are read through Robolectric's latest AlertDialog, and launches of
 * other apps through driver.opened. The exit URL is set first through "env 84" and waited for on
 * the session, so the quit paths have an address to open.
 */
package com.lantarex.thinscc.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.lantarex.android.ui.ViewPagerEx;
import com.lantarex.android.ui.browser.BrowserFragment;
import com.lantarex.thinscc.android.ResourceIdHolder;
import com.lantarex.thinscc.android.ViewIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import run.Driver;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private final Driver driver = new Driver();

  @After
  public void tearDown() throws Exception {
    driver.finish();
  }

  /**
   * Returns only a dialog that is still showing, so a dismissed one reads as null and waits keep
   * polling.
   */
  private static AlertDialog dialog() {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    return dialog != null && dialog.isShowing() ? dialog : null;
  }

  /**
   * Sends a single down event at (10, 10); the pager returns true only when it accepts touches,
   * which is how a locked pager shows.
   */
  private static boolean takesTouches(ViewPagerEx pager) {
    return pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
  }

  @Test
  public void tabsShowAndPagingUnlocksWhenTheSessionIsReady() throws Exception {
    MainActivity main = (MainActivity) driver.loginByLink();
    assertEquals(3, main.pagerAdapter.getCount());
    assertEquals("Chat", main.pagerAdapter.getPageTitle(0));
    assertEquals("Browser", main.pagerAdapter.getPageTitle(1));
    assertEquals("Gallery", main.pagerAdapter.getPageTitle(2));
    ViewPagerEx pager = (ViewPagerEx) main.findViewById(ViewIds.pager);
    // Before the session is ready, the pager refuses touches.
    assertFalse(takesTouches(pager));

    // The appliance's state command makes the session ready, and paging must unlock within 5 s.
    Driver.appliance().command("state 1");
    driver.until(() -> takesTouches(pager), 5000);
  }

  @Test
  public void openUrlFromTheAgentShowsInTheBrowserTab() throws Exception {
    MainActivity main = (MainActivity) driver.loginByLink();
    Driver.appliance().command("url http://example.org/help");
    ViewPagerEx pager = (ViewPagerEx) main.findViewById(ViewIds.pager);
    // An address from the agent switches the pager to the browser tab at index 1 and loads it
    // there.
    driver.until(() -> pager.getCurrentItem() == 1, 5000);
    BrowserFragment browser = (BrowserFragment) main.pagerAdapter.getItem(1);
    WebView web = (WebView) browser.getView().findViewById(com.lantarex.android.ui.ViewIds.browserWebView);
    assertEquals("http://example.org/help", shadowOf(web).getLastLoadedUrl());

    // Sent while the app is in the background, the address comes with the intent that brings it
    // back, and opens that once.
    driver.topController().pause();
    Driver.appliance().command("url http://example.org/later");
    driver.until(() -> "http://example.org/later".equals(shadowOf(web).getLastLoadedUrl()), 5000);
    // Navigating elsewhere and then pausing and resuming again must not load the queued address a
    // second time.
    browser.navigate("http://example.org/elsewhere");
    driver.topController().pause().resume();
    assertEquals("http://example.org/elsewhere", shadowOf(web).getLastLoadedUrl());
  }

  @Test
  public void promptShowsItsButtonsAndTheAnswerOrTimeoutReachesTheAgent() throws Exception {
    driver.loginByLink();
    // The command carries a 30 s timeout, three buttons split at '|', and the question text.
    Driver.appliance().command("prompt 30 Yes|No|Later Continue the repair?");
    driver.until(() -> dialog() != null, 5000);
    assertTrue(driver.describe().contains("Continue the repair?"));
    ListView buttons = findList(dialog());
    assertEquals(3, buttons.getCount());
    // Clicking the item at position 1 ("No") is reported as answer 2 in the expected line, so
    // answers count from one.
    shadowOf(buttons).performItemClick(1);
    assertEquals("prompt 30 Yes|No|Later Continue the repair?: answer 2", driver.expect("Continue the repair?: answer"));

    // With a 1 s timeout and no click, the prompt reports answer 0 and its dialog closes.
    Driver.appliance().command("prompt 1 OK Still there?");
    driver.until(() -> dialog() != null && driver.describe().contains("Still there?"), 5000);
    assertEquals("prompt 1 OK Still there?: answer 0", driver.expect("Still there?: answer"));
    assertNull(dialog());
  }

  /**
   * The button list is the first child of the dialog's content view.
   */
  private static ListView findList(AlertDialog dialog) {
    android.view.ViewGroup content = (android.view.ViewGroup) dialog.findViewById(com.lantarex.android.ui.ViewIds.dialogContent);
    return (ListView) content.getChildAt(0);
  }

  @Test
  public void quitMessageShowsAndLeadsBackToLogin() throws Exception {
    driver.loginByLink();
    NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    // A notification is posted while the session runs, and it is removed once the session ends.
    assertNotNull(shadowOf(notifications).getNotification(ResourceIdHolder.notificationId));

    setExitUrl("example.org/thanks");
    Driver.appliance().command("quit The session has ended");
    driver.until(() -> dialog() != null, 5000);
    assertTrue(driver.describe().contains("The session has ended"));
    // The neutral button acknowledges the message and leads back to login.
    dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    driver.until(() -> driver.top().getClass().getSimpleName().equals("LoginActivity"), 5000);
    assertFalse(Driver.session().isConnected());
    assertNull(shadowOf(notifications).getNotification(ResourceIdHolder.notificationId));
    assertOpenedOnce("http://example.org/thanks");
  }

  @Test
  public void quitWithoutMessageOpensTheExitUrlAndLeaves() throws Exception {
    driver.loginByLink();
    setExitUrl("https://example.org/bye");
    Driver.appliance().command("quit");
    driver.until(() -> driver.top().getClass().getSimpleName().equals("LoginActivity"), 5000);
    assertOpenedOnce("https://example.org/bye");
  }

  /**
   * Sends the exit address as environment variable 84 and waits until the session has taken it, so
   * a quit sent next sees it.
   */
  private void setExitUrl(String url) throws Exception {
    Driver.appliance().command("env 84 " + url);
    driver.until(() -> Driver.session().getExitUrl().equals(url), 5000);
  }

  private void assertOpenedOnce(String url) {
    // Exactly one outside view intent is allowed, for the given address; a second one would mean
    // the exit URL was opened twice.
    assertEquals(1, driver.opened.size());
    assertEquals(Intent.ACTION_VIEW, driver.opened.get(0).getAction());
    assertEquals(url, driver.opened.get(0).getDataString());
  }

  @Test
  public void backAsksToEndTheSessionAndEndsIt() throws Exception {
    MainActivity main = (MainActivity) driver.loginByLink();
    setExitUrl("https://example.org/ended");
    // Back does not leave at once but shows a confirmation, and one step lets that dialog appear.
    main.onBackPressed();
    driver.step();
    assertTrue(driver.describe().contains("Do you want to end the support session?"));
    dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Confirming sends a pending quit with a 60 s timeout and then the quit itself; afterwards the
    // session has neither a connection nor a key.
    driver.expect("quit pending, timeout 60");
    driver.expect("quit: ");
    driver.until(() -> driver.top().getClass().getSimpleName().equals("LoginActivity"), 5000);
    assertFalse(Driver.session().isConnected());
    assertFalse(Driver.session().hasSessionKey());
    assertOpenedOnce("https://example.org/ended");
  }

  @Test
  public void pinBroadcastsAndPinRequestReachTheirHandlers() throws Exception {
    driver.loginByLink();
    // The pin status broadcast names the host, and the pin service request started later carries
    // it as PIN_HOST_PREF.
    driver.expect("environment 41=0");
    Intent status = new Intent("com.lantarex.android.pin.PIN_STATUS_RESPONSE");
    status.putExtra("com.lantarex.android.pin.PIN_HOST", "localhost");
    RuntimeEnvironment.getApplication().sendBroadcast(status);
    driver.expect("environment 41=0");

    Driver.appliance().command("pin remember-me");
    // The pin command makes the app start a service rather than an activity, which shows up in the
    // shadow application's started services.
    driver.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null, 5000);
    Intent pin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals("com.lantarex.android.pin.PIN", pin.getAction());
    assertEquals("remember-me", pin.getStringExtra("PIN_KEY_PREF"));
    assertEquals("localhost", pin.getStringExtra("PIN_HOST_PREF"));
    assertEquals(Driver.COMPANY, pin.getStringExtra("PIN_COMPANY_PREF"));

    // A mode response broadcast makes the app start another service that reports user mode.
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.lantarex.android.pin.SCC_MODE_RESPONSE"));
    driver.step();
    Intent mode = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals("user", mode.getStringExtra("com.lantarex.android.pin.SCC_MODE"));
  }
}
