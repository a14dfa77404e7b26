package com.lantarex.thinscc.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lantarex.thinscc.android.ViewIds;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import run.Driver;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
  private final Driver driver = new Driver();

  @Before
  public void twoCameras() {
    for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
      Camera.CameraInfo info = new Camera.CameraInfo();
      info.facing = facing;
      info.orientation = 0;
      ShadowCamera.addCameraInfo(facing, info);
    }
  }

  @After
  public void tearDown() throws Exception {
    driver.finish();
  }

  /** Opens the camera screen as the agent's tools do, and lets the device make its preview surface. */
  private CameraActivity openCamera() throws Exception {
    driver.loginByLink();
    Driver.appliance().command("wb tools");
    driver.until(() -> driver.top() instanceof CameraActivity, 5000);
    CameraActivity camera = (CameraActivity) driver.top();
    driver.expect("environment 40=2");
    SurfaceView surface = (SurfaceView) camera.findViewById(ViewIds.previewSurface);
    for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
      callback.surfaceCreated(surface.getHolder());
    }
    long resumed = System.currentTimeMillis();
    driver.until(() -> System.currentTimeMillis() > resumed + 2500 && Driver.session().getScraper().isScrapingAllowed(), 5000);
    return camera;
  }

  /** One preview frame of a single colour, as NV21 bytes. */
  private static void preview(CameraActivity camera, int y, int u, int v) {
    Camera.Size size = camera.previewSize;
    byte[] frame = new byte[size.width * size.height * 3 / 2];
    Arrays.fill(frame, 0, size.width * size.height, (byte) y);
    for (int i = size.width * size.height; i < frame.length; i += 2) {
      frame[i] = (byte) v;
      frame[i + 1] = (byte) u;
    }
    shadowOf(camera.camera).invokePreviewCallback(frame);
  }

  @Test
  public void previewFramesReachTheAgentAsScreenUpdates() throws Exception {
    CameraActivity camera = openCamera();
    preview(camera, 235, 128, 128);
    Driver.appliance().command("updates full");
    String update = driver.expect("screen update 0,0 ");
    assertTrue(update, update.contains(camera.previewSize.width + "x" + camera.previewSize.height) && update.contains("pixels") && update.contains("ffffffff"));
  }

  @Test
  public void agentFreezesTheFrameDrawsUndoesAndClears() throws Exception {
    CameraActivity camera = openCamera();
    preview(camera, 16, 128, 128);
    Driver.appliance().command("wb tools");
    driver.until(() -> camera.frameLocked, 5000);
    Driver.appliance().command("updates full");
    driver.expect("screen flush");
    driver.until(() -> camera.frameBuffer != null, 5000);
    int background = camera.frameBitmap.getPixel(40, 40);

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

    Driver.appliance().command("wb undo agent");
    driver.until(() -> camera.frameBitmap.getPixel(40, 40) == background, 5000);
    assertEquals(0xffff0000, camera.frameBitmap.getPixel(20, 30));

    Driver.appliance().command("wb clear");
    driver.until(() -> !camera.frameLocked, 5000);
  }

  @Test
  public void switchButtonOpensTheOtherCamera() throws Exception {
    CameraActivity back = openCamera();
    assertEquals(View.VISIBLE, back.switchButton.getVisibility());
    back.switchButton.performClick();
    driver.until(() -> driver.top() instanceof CameraActivity && driver.top() != back, 5000);
    assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ((CameraActivity) driver.top()).activeCameraId);
    assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
  }
}
