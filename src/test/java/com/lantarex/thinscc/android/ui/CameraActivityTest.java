package com.lantarex.thinscc.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import run.Driver;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
  private final Driver driver = new Driver();

  @After
  public void tearDown() throws Exception {
    driver.finish();
  }

  /** Opens the camera screen as the agent's tools do; the Driver gives its surface and preview frames. */
  private CameraActivity openCamera() throws Exception {
    driver.loginByLink();
    Driver.appliance().command("wb tools");
    // The "wb tools" command makes the app start CameraActivity, which the Driver opens and pushes
    // on its stack, so polling top() shows when it is in front.
    driver.until(() -> driver.top() instanceof CameraActivity, 5000);
    CameraActivity camera = (CameraActivity) driver.top();
    driver.expect("environment 40=2");
    // Waits at least 2.5 s of real time after the environment line, and until scraping is allowed
    // and a first preview frame has arrived, so callers can rely on frameData holding a picture.
    long resumed = System.currentTimeMillis();
    driver.until(() -> System.currentTimeMillis() > resumed + 2500 && Driver.session().getScraper().isScrapingAllowed()
        && camera.frameData != null, 5000);
    return camera;
  }

  /** The device's plain grey preview frames reach the agent as 16-bit grey pixels, 0x8410 each. */
  @Test
  public void previewFramesReachTheAgentAsScreenUpdates() throws Exception {
    CameraActivity camera = openCamera();
    Driver.appliance().command("updates full");
    String update = driver.expect("screen update 0,0 ");
    assertTrue(update, update.contains(camera.previewSize.width + "x" + camera.previewSize.height) && update.contains("pixels") && update.contains("10841084"));
  }

  @Test
  public void agentFreezesTheFrameDrawsUndoesAndClears() throws Exception {
    CameraActivity camera = openCamera();
    Driver.appliance().command("wb tools");
    // A second "wb tools" while the camera shows freezes the current frame, and the drawing below
    // lands on that frozen frameBitmap.
    driver.until(() -> camera.frameLocked, 5000);
    Driver.appliance().command("updates full");
    driver.expect("screen flush");
    driver.until(() -> camera.frameBuffer != null, 5000);
    // Read before any drawing, so later checks can tell drawn red pixels from the frozen picture.
    int background = camera.frameBitmap.getPixel(40, 40);

    // Two strokes: the first draws a point, a line at y 30, a rectangle, an ellipse and an erase
    // over 0..4, and the second is one line at y 40. (1, 1) lies in the erased corner and stays
    // background, while (40, 40) is only on the second stroke, so waiting for it means both
    // strokes are drawn.
    for (String line : new String[] {"wb stroke agent", "wb point 10 10", "wb line 0 30 60 30", "wb rect 20 20 50 50",
        "wb ellipse 60 60 90 80", "wb erase 0 0 4 4", "wb end", "wb stroke agent", "wb line 0 40 80 40", "wb end"}) {
      Driver.appliance().command(line);
    }
    driver.until(() -> camera.frameBitmap.getPixel(40, 40) == 0xffff0000, 5000);
    assertEquals(0xffff0000, camera.frameBitmap.getPixel(10, 10));
    assertEquals(0xffff0000, camera.frameBitmap.getPixel(20, 30));
    assertEquals(background, camera.frameBitmap.getPixel(1, 1));
    Driver.appliance().command("updates");
    driver.expect("screen update ");

    // Undo removes only the agent's last stroke, so (40, 40) returns to background while (20, 30)
    // from the first stroke stays red.
    Driver.appliance().command("wb undo agent");
    driver.until(() -> camera.frameBitmap.getPixel(40, 40) == background, 5000);
    assertEquals(0xffff0000, camera.frameBitmap.getPixel(20, 30));

    // One stroke with two rectangles; once the later one shows, the earlier one must show as well.
    for (String line : new String[] {"wb stroke agent", "wb rect 100 5 110 15", "wb rect 120 5 130 15", "wb end"}) {
      Driver.appliance().command(line);
    }
    driver.until(() -> camera.frameBitmap.getPixel(120, 10) == 0xffff0000, 5000);
    assertEquals(0xffff0000, camera.frameBitmap.getPixel(100, 10));

    // Clearing the board releases the frozen frame.
    Driver.appliance().command("wb clear");
    driver.until(() -> !camera.frameLocked, 5000);
  }

  @Test
  public void switchButtonOpensTheOtherCamera() throws Exception {
    // The first camera opened is the back one; clicking switch starts a new CameraActivity
    // instance, and the shadow camera records that the front camera was opened.
    CameraActivity back = openCamera();
    assertEquals(View.VISIBLE, back.switchButton.getVisibility());
    back.switchButton.performClick();
    driver.until(() -> driver.top() instanceof CameraActivity && driver.top() != back, 5000);
    assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ((CameraActivity) driver.top()).activeCameraId);
    assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
  }
}
