/*
 * Checks screen sharing from the device side through the appliance. frame() sends an update
 * request and collects the screen lines the session reports up to screen flush. The tests compare
 * a full frame, an incremental frame after an edit, and a frame resent in another format. Other
 * tests check that environment 110 reports scraping paused while pager page 2 is shown, and that
 * agent taps and keys reach the app's views at coordinates measured from the content view.
 */
package com.lantarex.thinclient.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.lantarex.android.ui.ViewPagerEx;
import com.lantarex.thinclient.android.ui.ViewIds;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.Driver;

@RunWith(RobolectricTestRunner.class)
public class ScreenSharingTest {
  private final Driver driver = new Driver();

  @After
  public void tearDown() throws Exception {
    driver.finish();
  }

  /** The update lines of one frame, up to its flush. */
  private List<String> frame(String request) throws Exception {
    Driver.appliance().command(request);
    List<String> updates = new ArrayList<>();
    // expect is matched on the screen prefix each time, and the flush line ends the loop without
    // being added.
    for (String line; !(line = driver.expect("screen ")).equals("screen flush"); ) {
      updates.add(line);
    }
    return updates;
  }

  @Test
  public void agentGetsTheScreenThenOnlyChangedBlocksInTheFormatItAsks() throws Exception {
    FragmentActivity main = (FragmentActivity) driver.loginByLink();
    // 110=0 is the value seen while scraping is allowed, so the test waits for it before asking
    // for a frame.
    driver.expect("environment 110=0");
    List<String> full = frame("updates full");
    assertTrue(full.get(0), full.get(0).startsWith("screen size 320x"));
    // A size line and 35 updates: on a 320-pixel-wide screen that is 320/64 = 5 columns of blocks
    // times 7 rows.
    assertEquals(35, full.size() - 1);
    assertTrue(full.get(1), full.get(1).startsWith("screen update 0,0 64x64 format 17 "));

    EditText input = (EditText) main.findViewById(ViewIds.inputField);
    input.setText("Something changed");
    // step() runs before the next request so the edit is on screen when the frame is taken.
    driver.step();
    List<String> changed = frame("updates");
    assertTrue(changed.size() > 0 && changed.size() < 10);
    int top = position(main, input)[1];
    for (String update : changed) {
      // Splitting screen update x,y WxH on spaces and commas puts y at index 3. Each changed block
      // must overlap the input field vertically, starting no lower than the field's bottom and
      // reaching past its top.
      int y = Integer.parseInt(update.split("[ ,]")[3]);
      assertTrue(update, update.startsWith("screen update ") && y <= top + input.getHeight() && y + 64 > top);
    }

    // After format 24 the next frame resends all 35 blocks, without a size line, each with code
    // 25.
    Driver.appliance().command("format 24");
    List<String> reformatted = frame("updates");
    assertEquals(35, reformatted.size());
    assertTrue(reformatted.get(0), reformatted.get(0).contains(" format 25 "));
  }

  @Test
  public void scrapingPausesWhileTheGalleryIsShown() throws Exception {
    FragmentActivity main = (FragmentActivity) driver.loginByLink();
    driver.expect("environment 110=0");
    ViewPagerEx pager = (ViewPagerEx) main.findViewById(com.lantarex.thinscc.android.ViewIds.pager);
    pager.setCurrentItem(2);
    driver.expect("environment 110=1");
    assertTrue(!Driver.session().getScraper().isScrapingAllowed());
    pager.setCurrentItem(0);
    driver.expect("environment 110=0");
  }

  @Test
  public void agentsTapAndKeyReachTheAppsViews() throws Exception {
    FragmentActivity main = (FragmentActivity) driver.loginByLink();
    EditText input = (EditText) main.findViewById(ViewIds.inputField);
    View send = main.findViewById(ViewIds.sendButton);
    // Waits for layout so that the positions and sizes used for taps are real.
    driver.until(() -> send.getWidth() > 0, 5000);
    tap(main, input);
    driver.until(input::hasFocus, 5000);
    Driver.appliance().command("key O");
    Driver.appliance().command("key k");
    driver.until(() -> input.getText().toString().equals("Ok"), 5000);
    tap(main, send);
    driver.expect("chat to everyone: Ok");
  }

  /** Where the view lies in the shared content view. */
  private static int[] position(FragmentActivity main, View view) {
    // Both locations are in window coordinates, so subtracting the content view's position gives
    // coordinates relative to it, which is where the agent's taps land.
    int[] at = new int[2];
    int[] content = new int[2];
    view.getLocationInWindow(at);
    main.findViewById(android.R.id.content).getLocationInWindow(content);
    return new int[] {at[0] - content[0], at[1] - content[1]};
  }

  private static void tap(FragmentActivity main, View view) throws Exception {
    int[] at = position(main, view);
    // The tap goes to the view's centre. For example, a view at 20,100 of size 200x40 is tapped at
    // 120,120.
    Driver.appliance().command("tap " + (at[0] + view.getWidth() / 2) + " " + (at[1] + view.getHeight() / 2));
  }
}
