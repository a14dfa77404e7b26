package com.lantarex.thinscc.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.lantarex.thin.EnvironmentVariable;
import com.lantarex.thinscc.android.Strings;
import com.lantarex.utility.events.ActivityController;
import com.lantarex.utility.events.OneArgHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import run.Driver;

@RunWith(RobolectricTestRunner.class)
public class SessionClientTest {
  private final Driver driver = new Driver();

  @After
  public void tearDown() throws Exception {
    driver.finish();
  }

  @Test
  public void sessionCarriesEnvironmentPingAndQuit() throws Exception {
    driver.loginByLink();
    // The returned line is the one carrying the capabilities; 15=1 and 40=1 must appear in it as
    // adjacent entries in that order.
    String capabilities = driver.expect("environment 11=1");
    assertTrue(capabilities, capabilities.contains(" 15=1 40=1"));
    driver.expect("1=2.2");
    Driver.appliance().command("env 84 example.com/thanks");
    // Variable 84 is read back as the session's exit URL.
    driver.until(() -> "example.com/thanks".equals(Driver.session().getEnvironment().getString(EnvironmentVariable.ENV_EXIT_URL)), 5000);

    Driver.appliance().command("ping");
    driver.expect("pong after");

    Driver.appliance().command("quit Closing for the night");
    driver.expect("quit: Closing for the night");
    driver.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
    assertTrue(driver.describe().contains("Closing for the night"));
  }

  @Test
  public void refusedLoginIsReportedAsRefused() throws Exception {
    driver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("thinscc://" + Driver.host() + "/?gskey=unknown")));
    driver.expect("login refused");
    // An unknown gskey is refused by the appliance, and the app stays on login showing the
    // connection-failed text.
    driver.until(() -> driver.describe().contains(driver.top().getString(Strings.connectionFailed)), 5000);
    assertEquals("LoginActivity", driver.top().getClass().getSimpleName());
  }

  @Test
  public void lostConnectionReachesConnectionEventsAndReconnects() throws Exception {
    driver.loginByLink();
    List<Object> events = new ArrayList<>();
    // Records what each connection event carries; a broken connection posts TRUE.
    Driver.session().connectionEvents.subscribeFlag(new ActivityController(), new OneArgHandler() {
      @Override
      public void invoke(Object broken) {
        events.add(broken);
      }
    });

    Driver.appliance().command("drop");
    driver.until(() -> !events.isEmpty(), 5000);
    assertEquals(Boolean.TRUE, events.get(0));

    // After the drop the client reconnects by itself, and the appliance reports it.
    driver.expect("reconnected");
    driver.until(() -> Driver.session().isConnected(), 10000);
  }
}
