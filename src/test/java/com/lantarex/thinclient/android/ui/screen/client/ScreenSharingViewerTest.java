/*
 * Tests the full-screen viewer of a screen the agent shares. share() logs in, has the appliance
 * start a 128x64 share, and waits for ScreenSharingFullScreenActivity and its request for a full
 * update. The tests then push solid fills, copies, touches and keys through the appliance and the
 * panel. shown() reads the frame bitmap held by the ScreenSharingManagerRegistry singleton, so
 * pixel checks see the decoded frame apart from whatever the panel draws. touch() builds raw one-
 * or two-finger MotionEvents for the pinch test.
 */
package com.lantarex.thinclient.android.ui.screen.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import com.lantarex.android.ui.KeyboardVisibilityDetector;
import com.lantarex.thinclient.android.ui.ViewIds;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import run.Driver;

@RunWith(RobolectricTestRunner.class)
public class ScreenSharingViewerTest {
  private final Driver driver = new Driver();

  @After
  public void tearDown() throws Exception {
    driver.finish();
  }

  /** Logs in, and has the agent share a 128x64 screen that the device then shows. */
  private ScreenSharingFullScreenActivity share() throws Exception {
    driver.loginByLink();
    Driver.appliance().command("share start 128 64");
    // The command launches the viewer asynchronously, so the top activity is polled until it is
    // the viewer.
    driver.until(() -> driver.top() instanceof ScreenSharingFullScreenActivity, 5000);
    driver.expect("agent screen full update requested");
    return (ScreenSharingFullScreenActivity) driver.top();
  }

  private Bitmap shown() {
    return ScreenSharingManagerRegistry.getInstance().getFrameBitmap().getBitmap();
  }

  @Test
  public void theAgentsScreenIsShownAsItsBlocksArrive() throws Exception {
    ScreenSharingFullScreenActivity viewer = share();
    Driver.appliance().command("share update 0 0 128 64 ff0000");
    // After the first block arrives, the viewer's next request is incremental rather than full.
    driver.expect("agent screen incremental update requested");
    // update x y w h colour fills a rectangle, here the whole 128x64 frame, so pixel (100,10)
    // turns opaque red.
    driver.until(() -> shown().getPixel(100, 10) == 0xffff0000, 5000);
    assertEquals(128, shown().getWidth());
    assertEquals(64, shown().getHeight());
    ScreenSharingPanel panel = (ScreenSharingPanel) viewer.findViewById(ViewIds.screen_sharing_panel);
    // The panel is drawn into a bitmap of its own size, and one column down its middle is counted.
    // At least 64 red rows means the frame covers at least its own 64-pixel height on screen.
    Bitmap drawn = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
    panel.draw(new Canvas(drawn));
    int red = 0;
    for (int y = 0; y < drawn.getHeight(); y++) {
      red += drawn.getPixel(panel.getWidth() / 2, y) == 0xffff0000 ? 1 : 0;
    }
    assertTrue("red rows " + red, red >= 64);
  }

  @Test
  public void aSecondUpdateAndACopiedRectangleChangeTheScreen() throws Exception {
    share();
    Driver.appliance().command("share update 0 0 128 64 ff0000");
    Driver.appliance().command("share update 0 0 64 64 0000ff");
    // The blue fill covers only x 0..63, so (10,10) turns blue while (100,10) stays red.
    driver.until(() -> shown().getPixel(10, 10) == 0xff0000ff, 5000);
    assertEquals(0xffff0000, shown().getPixel(100, 10));
    // copy sx sy w h dx dy copies the blue 16x16 square at 0,0 to x 96..111, y 32..47. That turns
    // (100,40) blue, while (100,10) and (120,40) lie outside the square and stay red.
    Driver.appliance().command("share copy 0 0 16 16 96 32");
    driver.until(() -> shown().getPixel(100, 40) == 0xff0000ff, 5000);
    assertEquals(0xffff0000, shown().getPixel(100, 10));
    assertEquals(0xffff0000, shown().getPixel(120, 40));
  }

  @Test
  public void pinchingZoomsTheScreen() throws Exception {
    ScreenSharingFullScreenActivity viewer = share();
    Driver.appliance().command("share update 0 0 128 64 ff0000");
    ScreenSharingPanel panel = (ScreenSharingPanel) viewer.findViewById(ViewIds.screen_sharing_panel);
    // Waits until the panel is laid out and the manager holds a frame, so the first scale read is
    // that of a real view.
    driver.until(() -> panel.getWidth() > 0 && !panel.manager.isBlank(), 5000);
    float before = panel.manager.getViewCalculator().calculate().scale;
    long down = SystemClock.uptimeMillis();
    panel.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 10, 100, 10, 100));
    // The second finger goes down at (310,100), 300 px right of the first, with its pointer index
    // shifted into the action.
    panel.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 100, 310, 100));
    // Each move spreads the fingers vertically by another 100 px while x stays at 10 and 310. The
    // finger distance grows from 300 to sqrt(300²+400²) = 500, and the scale must rise by more
    // than 20%.
    for (int spread = 100; spread <= 400; spread += 100) {
      panel.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 10, 100 - spread / 2, 310, 100 + spread / 2));
    }
    float after = panel.manager.getViewCalculator().calculate().scale;
    assertTrue(before + " to " + after, after > before * 1.2f);
  }

  /**
   * Only ACTION_DOWN carries one pointer, and every other action carries both, with ids 0 and 1.
   * All events share the same down time, so they form one gesture.
   */
  private static MotionEvent touch(long down, int action, float x1, float y1, float x2, float y2) {
    boolean one = action == MotionEvent.ACTION_DOWN;
    MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[one ? 1 : 2];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[properties.length];
    for (int i = 0; i < properties.length; i++) {
      properties[i] = new MotionEvent.PointerProperties();
      properties[i].id = i;
      properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = i == 0 ? x1 : x2;
      coords[i].y = i == 0 ? y1 : y2;
      coords[i].pressure = 1;
      coords[i].size = 1;
    }
    return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
  }

  @Test
  public void extraKeysSoftKeysAndCyclingModifiersReachTheAgent() throws Exception {
    ScreenSharingFullScreenActivity viewer = share();
    // The F1 button sends a press and a release at once, as ffbe down then ffbe up.
    viewer.findViewById(ViewIds.f1Key).performClick();
    driver.expect("agent screen key ffbe down");
    driver.expect("agent screen key ffbe up");

    android.view.View alt = viewer.findViewById(ViewIds.altKey);
    // Alt cycles on each click. The first click sends the press and sets the background level to
    // 2. The second lowers the level to 1. The third sends the release and returns the level to 0.
    alt.performClick();
    driver.expect("agent screen key ffe9 down");
    assertEquals(2, alt.getBackground().getLevel());
    alt.performClick();
    assertEquals(1, alt.getBackground().getLevel());
    alt.performClick();
    driver.expect("agent screen key ffe9 up");
    assertEquals(0, alt.getBackground().getLevel());

    ScreenSharingPanel panel = (ScreenSharingPanel) viewer.findViewById(ViewIds.screen_sharing_panel);
    // The panel is given window focus before its input connection is used. The connection turns an
    // Android A key press into 1000061 down and 1000061 up.
    driver.topController().windowFocusChanged(true);
    panel.onCreateInputConnection(new EditorInfo()).sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
    driver.expect("agent screen key 1000061 down");
    driver.expect("agent screen key 1000061 up");

    long now = SystemClock.uptimeMillis();
    // A repeated B and a KEYCODE_UNKNOWN event carrying the characters h both go through
    // onKeyMultiple, and only the h press is checked, as 1000068 down.
    panel.onKeyMultiple(KeyEvent.KEYCODE_B, 3, new KeyEvent(now, now, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_B, 3));
    panel.onKeyMultiple(KeyEvent.KEYCODE_UNKNOWN, 0, new KeyEvent(now, "h", 0, 0));
    driver.expect("agent screen key 1000068 down");
  }

  @Test
  public void aKeyboardListenerMayStopTheDetectorFromItsCallback() throws Exception {
    KeyboardVisibilityDetector detector = new KeyboardVisibilityDetector();
    // The listener stops the detector from inside its own callback, and running the main looper
    // for 500 ms must not throw.
    detector.start(driver.launch(null), open -> detector.stop(), null);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
  }

  @Test
  public void theViewerClosesWhenSharingStops() throws Exception {
    ScreenSharingFullScreenActivity viewer = share();
    Driver.appliance().command("share stop");
    // share stop must destroy the viewer and leave some other activity on top.
    driver.until(viewer::isDestroyed, 5000);
    assertTrue(!(driver.top() instanceof ScreenSharingFullScreenActivity));
  }
}
