/*
 * Exercises the login screen: host checking with its status icon and text, and access-code login
 * with a refused code first. It also covers login by link with and without its session key, and
 * the screen-capture consent asked at launch. Each test launches the app through Driver.launch,
 * types into the views it finds, and waits on appliance lines or on views, dialogs and the
 * session.
 */
package com.lantarex.thinscc.android.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantarex.thinclient.android.capture.ActivityScraper;
import com.lantarex.thinclient.android.capture.ProjectionScraper;
import com.lantarex.thinclient.android.ui.ChatIconIds;
import com.lantarex.thinclient.android.ui.ViewIds;
import com.lantarex.thinclient.appliance.ErrorType;
import com.lantarex.thinclient.locale.MessageContext;
import com.lantarex.thinscc.android.Strings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import run.Driver;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
  private final Driver driver = new Driver();

  @After
  public void tearDown() throws Exception {
    driver.finish();
  }

  /**
   * Gives "" when no alert dialog is showing, so equality waits just keep polling until the
   * expected message appears.
   */
  private static String dialogText() {
    return ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing()
        ? "" : ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(com.lantarex.android.ui.ViewIds.dialogMessage)).getText().toString();
  }

  @Test
  public void typedHostIsCheckedAndItsStatusShown() throws Exception {
    LoginActivity login = (LoginActivity) driver.launch(null);
    EditText host = (EditText) login.findViewById(ViewIds.hostInput);
    ImageView icon = (ImageView) login.findViewById(ViewIds.statusIcon);
    TextView status = (TextView) login.findViewById(ViewIds.statusText);

    host.setText(Driver.host());
    // Typing a host makes the app ask it for portal info; a good answer shows the checked icon and
    // the login button.
    driver.expect("GET /get_portal_info.ns?version=1");
    driver.until(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == ChatIconIds.statusCheckedIcon, 10000);
    assertEquals(View.VISIBLE, login.loginButton.getVisibility());

    // Nothing answers on port 1 of localhost, which gives host-not-found, the error icon and a
    // hidden login button.
    host.setText("localhost:1");
    driver.until(() -> status.getVisibility() == View.VISIBLE, 10000);
    assertEquals(ErrorType.HOST_NOT_FOUND.getMessage(MessageContext.EN_US), status.getText().toString());
    assertEquals(ChatIconIds.statusErrorIcon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    assertEquals(View.INVISIBLE, login.loginButton.getVisibility());

    // 70000 is beyond the largest TCP port, 65535, so the host is reported as invalid.
    host.setText("localhost:70000");
    driver.until(() -> status.getText().toString().equals(ErrorType.INVALID_HOST.getMessage(MessageContext.EN_US)), 5000);
  }

  @Test
  public void accessCodeLogsInAndAWrongCodeShowsTheError() throws Exception {
    LoginActivity login = (LoginActivity) driver.launch(null);
    ((EditText) login.findViewById(ViewIds.hostInput)).setText(Driver.host());
    driver.until(() -> login.loginButton.getVisibility() == View.VISIBLE, 10000);
    // The login button shows once the host checks out, but it stays disabled while the code field
    // is empty.
    assertFalse(login.loginButton.isEnabled());

    // A code the appliance does not know is refused and shown in a dialog that names it.
    login.codeInput.setText("999999");
    assertTrue(login.loginButton.isEnabled());
    login.loginButton.performClick();
    driver.expect("access code 999999 refused");
    driver.until(() -> dialogText().equals("The access code 999999 is not valid."), 5000);
    ShadowAlertDialog.getLatestAlertDialog().dismiss();

    login.codeInput.setText("");
    assertFalse(login.loginButton.isEnabled());
    login.codeInput.setText(Driver.CODE);
    login.loginButton.performClick();
    driver.until(() -> driver.top().getClass().getSimpleName().equals("MainActivity") && Driver.session().isConnected(), 15000);
  }

  @Test
  public void linkLogsInWithoutTypingButNotWithoutItsKey() throws Exception {
    // A link without a gskey parameter shows the missing-session-key message and does not connect.
    LoginActivity login = (LoginActivity) driver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("thinscc://" + Driver.host() + "/")));
    driver.until(() -> dialogText().equals(login.getString(Strings.missingSessionKey)), 5000);
    assertFalse(Driver.session().isConnected());

    driver.loginByLink();
    assertTrue(Driver.session().isConnected());
    // No log line may contain the session key parameter.
    for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
      assertFalse(item.msg, item.msg != null && item.msg.contains("gskey="));
    }

    // Opened again while connected, the login screen hands straight on to the session.
    driver.launch(null);
    driver.until(() -> driver.top().getClass().getSimpleName().equals("MainActivity"), 5000);
  }

  @Test
  public void screenCaptureConsentIsAskedAndARefusalFallsBackToTheActivityScraper() throws Exception {
    // The scraper starts as the projection one. Launching asks for consent once, and since
    // allowProjection defaults to false, the refusal switches the session to the activity scraper.
    assertTrue(Driver.session().getScraper() instanceof ProjectionScraper);
    driver.launch(null);
    assertEquals(1, driver.consentRequests);
    assertTrue(Driver.session().getScraper() instanceof ActivityScraper);
  }
}
