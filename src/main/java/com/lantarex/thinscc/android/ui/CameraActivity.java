/*
 * Shows the live camera preview and feeds its frames to the session's scraper, with a frame that
 * can be frozen for drawing on. onCreate wires the views and takes the session scraper. onResume
 * opens a camera, picks a preview size, sizes the surface and stores previewSize, which
 * startPreview then needs to size its frame buffers. startPreview attaches a FrameGrabber to the
 * scraper and unblocks encoding, and stopPreview undoes both. lockFrame and unlockFrame freeze and
 * release a frame, and onPause releases the camera so the next resume opens it again.
 */
package com.lantarex.thinscc.android.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicYuvToRGB;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lantarex.thin.EnvironmentVariable;
import com.lantarex.thinclient.android.capture.BitmapSource;
import com.lantarex.thinclient.android.capture.BitmapSourceScraper;
import com.lantarex.thinscc.android.LayoutIds;
import com.lantarex.thinscc.android.ThinSccApplication;
import com.lantarex.thinscc.android.ViewIds;
import com.lantarex.thinscc.drawing.AnnotationCanvas;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.events.ActivityController;
import com.lantarex.utility.events.DefaultEventBus;
import com.lantarex.utility.events.NoArgEventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Most fields are package-visible so the camera, surface and event callback classes built with
 * this activity can share its state; frameLocked is volatile so a change to it is seen at once by
 * any thread.
 */
public class CameraActivity extends BaseSccActivity
{
    /**
     * Scraper fed with the camera frames.
     */
    BitmapSourceScraper          screenScraper            = null;

    /**
     * Persistent storage for the frame data.
     */
    byte[]                       frameData                = null;

    /**
     * Preview size for the camera.
     */
    Camera.Size                  previewSize              = null;

    /**
     * The active camera device.
     */
    Camera                       camera;

    /**
     * Available render script for the frame buffer.
     */
    RenderScript                 renderScript;

    /**
     * The YUV to RGB conversion script.
     */
    ScriptIntrinsicYuvToRGB      yuvToRgbScript;

    /**
     * Whether the RenderScript conversion is available.
     */
    boolean                      renderScriptReady        = false;

    /**
     * Whether the current frame is locked.
     */
    volatile boolean             frameLocked              = false;

    /**
     * Frame latch event
     */
    NoArgEventBus                frameLatch               = new NoArgEventBus();

    /**
     * Index of the active camera.
     */
    int                          activeCameraId;

    /**
     * Surface showing the camera preview.
     */
    private SurfaceView          previewSurface;

    /**
     * Container for the rendered camera objects.
     */
    ImageView                    frameView;

    /**
     * Holder of the preview surface.
     */
    SurfaceHolder                surfaceHolder;

    /**
     * Buffer used to hold our object graphical data.
     */
    AnnotationCanvas             frameBuffer;

    /**
     * The pixel format of the preview data.
     */
    int                          previewFormat;

    /**
     * Preview mirror sign: -1 for a front facing camera, else 1.
     */
    int                          previewMirrorSign        = 1;

    /**
     * Orientation of the camera.
     */
    int                          cameraOrientation;

    /**
     * Rotation that turns a preview frame upright, kept by the orientation listener.
     */
    int                          previewRotation;

    /**
     * Rotation applied when the locked frame is shown.
     */
    int                          frameRotation;

    /**
     * Frame buffer associated with the frame data.
     */
    Bitmap                       frameBitmap;

    /**
     * The frame rotation listener.
     */
    private OrientationEventListener orientationListener;

    /**
     * Button used to switch the current capture device.
     */
    ImageView                    switchButton;

    /**
     * Choose the camera size to use for the preview: below 400 pixels height
     * the tallest, otherwise the lowest.
     *
     * @param sizes The available camera sizes on this device.
     * @return A camera size to use as the best camera resolution.
     */
    private Camera.Size chooseBestSize(List<Camera.Size> sizes)
    {
        // Each entry is compared only with the current best. For heights 720, 480 and 360 in that
        // order, 720 is taken first. 480 replaces it as a shorter size of at least 400. 360 stays
        // out because it is under 400 but not taller than 480, so the result is 480.
        Camera.Size best = null;
        // first is true only for the first entry, so that entry always becomes the candidate and
        // best is never read while null. An empty list returns null.
        boolean first = true;

        for (Camera.Size size : sizes)
        {
            Logger.info(this, "Considering size: " + size.height + " x " + size.width);
            // Short-circuit evaluation keeps best.height from being read while first is still
            // true.
            if (first || (size.height >= 400 && size.height < best.height) ||
                (size.height < 400 && size.height > best.height))
            {
                Logger.info(this, "Replaced.");
                first = false;
                best = size;
            }
        }

        return best;
    }

    /**
     * Synchronized on the activity, so two calls cannot run this stop, release and restart
     * sequence at the same time.
     */
    final synchronized void switchCamera()
    {
        stopPreview();
        // Stopping the preview first detaches the frame source from the scraper before the camera
        // is released.
        releaseCamera();

        // Flips between the back and front facing constants; any id that is not the back constant
        // becomes the back one.
        activeCameraId = (activeCameraId == Camera.CameraInfo.CAMERA_FACING_BACK)
                ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK;
        Intent i = this.getIntent();
        // The new id is carried on this activity's own intent, and onCreate of the restarted
        // instance reads it back as the active camera.
        i.putExtra("com.lantarex.thinscc.android.ui.EXTRA_ACTIVE_CAMERA", activeCameraId);

        finish();
        startActivity(i);
    }

    /**
     * Does nothing without an open camera, and needs the previewSize and previewFormat set by
     * onResume; an IOException from setting the preview display reaches the caller.
     */
    final void startPreview() throws IOException
    {
        if (camera != null)
        {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(activeCameraId, info);
            cameraOrientation = info.orientation;

            // A back camera keeps its display orientation and a mirror sign of 1; a front one gets
            // sign -1 and a display rotation of 180 when its sensor orientation is 90, else 0.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
            {
                previewMirrorSign = 1;
            }
            else
            {
                previewMirrorSign = -1;
                if (cameraOrientation == 90)
                {
                    camera.setDisplayOrientation(180);
                }
                else
                {
                    camera.setDisplayOrientation(0);
                }
            }
            orientationListener.enable();
            // Dividing by 8.0 keeps fractional bytes per pixel: a 640 x 480 preview at 12 bits per
            // pixel needs 640 * 480 * 1.5 = 460800 bytes, whereas integer division would use 1
            // byte per pixel.
            int dataBuffSize = (int) (previewSize.height * previewSize.width *
                                  ( ImageFormat.getBitsPerPixel(previewFormat) / 8.0 ));
            // Two buffers are queued so the camera can fill one while the callback still holds the
            // other.
            camera.addCallbackBuffer(new byte[dataBuffSize]);
            camera.addCallbackBuffer(new byte[dataBuffSize]);
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallbackWithBuffer(new CameraPreviewCallback(this));
            try
            {
                // The context of an earlier start is released before a new one is made.
                if (renderScript != null)
                    renderScript.destroy();
                renderScript = RenderScript.create(this);
                yuvToRgbScript = ScriptIntrinsicYuvToRGB.create(renderScript, Element.RGBA_8888(renderScript));
                // renderScriptReady records whether yuvToRgbScript can be used; on failure the
                // warning is logged and the preview still starts.
                renderScriptReady = true;
            }
            catch (RSRuntimeException rsre)
            {
                Logger.warning(this, rsre);
                renderScriptReady = false;
            }

            // From here the scraper reads frames through a FrameGrabber on this activity and
            // encoding is unblocked; stopPreview sets the source back to null and blocks encoding
            // again.
            screenScraper.setBitmapSource(new FrameGrabber(this));
            screenScraper.setBlockEncoding(false);
            try
            {
                // A failed preview start is only logged, so the method still returns normally with
                // the frame source attached.
                camera.startPreview();
            }
            catch (Exception e)
            {
                Log.e("AudioVideoCameraActivity", "Failed to start preview");
            }
        }
    }

    final void stopPreview()
    {
        // The orientation listener is disabled even when no camera is open.
        orientationListener.disable();
        if (camera != null)
        {
            try
            {
                camera.stopPreview();
                // Clearing the callback after stopping keeps further frames from reaching
                // CameraPreviewCallback.
                camera.setPreviewCallbackWithBuffer(null);
            }
            catch (Exception e)
            {
                Log.e("AudioVideoCameraActivity", "Failed to stop preview");
            }
        }
        // screenScraper must already be set by onCreate, because it is used whether or not a
        // camera is open.
        screenScraper.setBitmapSource((BitmapSource) null);
        screenScraper.setBlockEncoding(true);
    }

    private void releaseCamera()
    {
        // Dropping frameData and nulling camera lets onResume open a fresh camera next time.
        frameData = null;
        if (camera != null)
        {
            camera.release();
            camera = null;
        }
    }

    /**
     * Shows the frame bitmap rotated to the current frame rotation.
     */
    static void showRotatedFrame(CameraActivity activity)
    {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(activity.activeCameraId, info);
        Matrix matrix = new Matrix();
        // The angle is a base of 180 for a front camera whose sensor orientation is 90, else 0,
        // plus minus frameRotation times the mirror sign. A front camera at 90 with frameRotation
        // 90 gives 180 + 90 = 270; a back camera with frameRotation 90 gives -90.
        matrix.setRotate((activity.previewMirrorSign == -1 && activity.cameraOrientation == 90 ? 180 : 0)
                         + -activity.frameRotation * activity.previewMirrorSign);
        // createBitmap with the matrix yields a rotated, filtered bitmap for the view; frameBitmap
        // itself is not modified.
        activity.frameView.setImageBitmap(Bitmap.createBitmap(activity.frameBitmap, 0, 0,
                                                              activity.frameBitmap.getWidth(),
                                                              activity.frameBitmap.getHeight(),
                                                              matrix, true));
    }

    /**
     * Clears a locked frame and restarts the preview.
     */
    static void unlockFrame(CameraActivity activity)
    {
        // Does nothing unless a frame is locked.
        if (activity.frameLocked)
        {
            // Erasing to color 0 clears the shown frame to transparent before the bitmap and
            // drawing buffer are dropped.
            activity.frameBitmap.eraseColor(0);
            activity.frameView.setImageBitmap(activity.frameBitmap);
            activity.frameView.invalidate();
            activity.frameLocked = false;
            // Encoding is unblocked here, then stopPreview blocks it and startPreview unblocks it
            // again; with no open camera, startPreview returns early and encoding stays blocked.
            activity.screenScraper.setBlockEncoding(false);
            activity.frameBitmap = null;
            activity.frameBuffer = null;
            activity.stopPreview();
            try
            {
                activity.startPreview();
            }
            catch (IOException e)
            {
                // The preview could not be restarted.
            }
        }
    }

    /**
     * Locks the current frame.
     *
     * @return false if the frame was already locked.
     */
    static boolean lockFrame(CameraActivity activity)
    {
        // Returns true when this call did the locking, and false when the frame was already
        // locked, in which case nothing else changes.
        boolean locked = true;
        if (!activity.frameLocked)
        {
            Logger.debug(activity, "Frame not locked, locking.");
            // The shared bus is dispatched before frameLocked is set, and encoding stays blocked
            // until unlockFrame runs.
            DefaultEventBus.getInstance().dispatch();
            activity.frameLocked = true;
            activity.screenScraper.setBlockEncoding(true);
        }
        else
        {
            Logger.debug(activity, "Frame already locked.");
            locked = false;
        }
        return locked;
    }

    @Override
    public final void onLifecycleResumed(ActivityController controller)
    {
        super.onLifecycleResumed(controller);
        // Every subscription is tied to the given controller; frameLatch gets a
        // SurfaceReadyListener, and each screen-handler event gets its own handler bound to this
        // activity.
        frameLatch.subscribeFlag(controller, new SurfaceReadyListener(this));
        ThinSccApplication.getSessionClient().getScreenHandlers().undoEvent.subscribeFlag(controller,
                                                                                    new ScanResultHandler(this));
        ThinSccApplication.getSessionClient().getScreenHandlers().endStrokeEvent.subscribeFlag(controller,
                                                                                     new ScanFailureListener(this));
        ThinSccApplication.getSessionClient().getScreenHandlers().beginToolingEvent.subscribeFlag(controller,
                                                                               new CameraFrameCallback(this));
        ThinSccApplication.getSessionClient().getScreenHandlers().beginStrokeEvent.subscribeFlag(controller,
                                                                                     new CameraStartCallback(this));
        ThinSccApplication.getSessionClient().getScreenHandlers().endToolingEvent.subscribeFlag(controller,
                                                                                     new CameraClearCallback(this));
        ThinSccApplication.getSessionClient().getScreenHandlers().pointDrawEvent.subscribeFlag(controller,
                                                                                   new PointDrawCallback(this));
        ThinSccApplication.getSessionClient().getScreenHandlers().lineDrawEvent.subscribeFlag(controller,
                                                                                  new LineDrawCallback(this));
        ThinSccApplication.getSessionClient().getScreenHandlers().ellipseDrawEvent.subscribeFlag(controller,
                                                                                     new EllipseDrawCallback(this));
        ThinSccApplication.getSessionClient().getScreenHandlers().rectangleDrawEvent.subscribeFlag(controller,
                                                                                       new RectangleDrawCallback(this));
        ThinSccApplication.getSessionClient().getScreenHandlers().eraseDrawEvent.subscribeFlag(controller,
                                                                                   new EraseDrawCallback(this));
        ThinSccApplication.getSessionClient().getScreenHandlers().clearEvent.subscribeFlag(controller,
                                                                                    new FrameResetHandler(this));
    }

    @Override
    public void onBackPressed()
    {
        Intent i = new Intent(this, MainActivity.class);
        // REORDER_TO_FRONT brings an existing MainActivity in the task forward instead of stacking
        // a new one, and this activity then finishes.
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.cameraActivity);

        orientationListener = new CameraOrientationListener(this, this);

        // With one camera or none, switchButton stays null and is not wired.
        if (Camera.getNumberOfCameras() > 1)
        {

            switchButton = (ImageView) findViewById(ViewIds.switchCameraButton);

            switchButton.setOnClickListener(new CameraClickListener(this));
            switchButton.setVisibility(View.VISIBLE);
        }

        // Defaults to the back facing constant when the intent carries no id.
        activeCameraId = getIntent().getIntExtra("com.lantarex.thinscc.android.ui.EXTRA_ACTIVE_CAMERA",
                                                 Camera.CameraInfo.CAMERA_FACING_BACK);

        previewSurface = (SurfaceView) findViewById(ViewIds.previewSurface);

        frameView = (ImageView) findViewById(ViewIds.frameView);
        surfaceHolder = previewSurface.getHolder();
        // CameraSurfaceCallback receives the preview surface's lifecycle callbacks from here.
        surfaceHolder.addCallback(new CameraSurfaceCallback(this));

        // The session scraper must be a BitmapSourceScraper, or this cast throws
        // ClassCastException.
        screenScraper = (BitmapSourceScraper) ThinSccApplication.getSessionClient().getScraper();
    }

    @Override
    public void onPause()
    {
        // The preview stops before the camera is released, and the whiteboard variable is set to 1
        // before the base onPause dismisses any dialog.
        stopPreview();
        releaseCamera();
        try
        {
            ThinSccApplication.getSessionClient().getEnvironment().set(EnvironmentVariable.ENV_CAP_WHITEBOARD,
                                                                 "1",
                                                                 true);
        }
        catch (IOException ioe)
        {
            Logger.error(this, ioe);
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A camera is opened only if none is held; onPause releases it, so normally each resume
        // opens it again.
        if (camera == null)
        {
            if (Camera.getNumberOfCameras() > 0)
            {
                try
                {
                    // If opening the chosen id fails, the other facing constant is tried once. If
                    // that also fails, the activity finishes. The error callback is set only on a
                    // camera that did open.
                    camera = Camera.open(activeCameraId);
                }
                catch (RuntimeException re)
                {
                    Logger.error(this, re);
                    try
                    {
                        activeCameraId = (activeCameraId == Camera.CameraInfo.CAMERA_FACING_BACK)
                                ? Camera.CameraInfo.CAMERA_FACING_FRONT
                                : Camera.CameraInfo.CAMERA_FACING_BACK;

                        camera = Camera.open(activeCameraId);
                    }
                    catch (RuntimeException re2)
                    {
                        Logger.error(this, re2);
                        this.finish();
                    }
                }
                finally
                {
                    if (camera != null)
                    {
                        camera.setErrorCallback(new CameraErrorCallback(this));
                    }
                }
            }
            else
            {
                try
                {
                    // When no camera is reported, one open attempt is still made, and its failure
                    // finishes the activity.
                    camera = Camera.open(activeCameraId);
                }
                catch (RuntimeException re)
                {
                    Logger.error(this, re);
                    this.finish();
                }
            }

            // finish does not stop this method, so this check ends it when no camera could be
            // opened.
            if (camera == null)
            {
                return;
            }

            // Configure the preview size of the camera.
            Camera.Parameters params = camera.getParameters();
            previewFormat = params.getPreviewFormat();

            List<Camera.Size> sizes = params.getSupportedPreviewSizes();
            List<Camera.Size> possibleSizes = new ArrayList<Camera.Size>();

            Camera.Size pictureSize = params.getPictureSize();
            // Sizes within 0.3 of the picture's width-to-height ratio are preferred. With a 4000 x
            // 3000 picture (1.333), a 640 x 480 preview (1.333) is kept and a 1280 x 720 one
            // (1.778, off by 0.444) is not.
            double targetRatio = (double) pictureSize.width / (double) pictureSize.height;
            Logger.info(this, "Preferred ratio: " + targetRatio);

            for (Camera.Size size : sizes)
            {
                Logger.info(this, "Possible size: " + size.height + " x " + size.width);
                if (Math.abs(targetRatio - (double) size.width / (double) size.height) < 0.3)
                {
                    Logger.info(this, "Adding preferred size: " + size.height +
                                       " x " + size.width);
                    possibleSizes.add(size);
                }
            }

            Camera.Size prevSize = null;

            // A single close match is used as is; with no close match, the choice is made among
            // all sizes, and several close matches go through chooseBestSize.
            if (possibleSizes.size() == 1)
            {
                prevSize = possibleSizes.get(0);
            }
            else if (possibleSizes.size() == 0)
            {
                prevSize = chooseBestSize(sizes);
            }
            else
            {
                prevSize = chooseBestSize(possibleSizes);
            }

            Logger.info(this,
                         "Chosen preview size is: " + prevSize.height + " x " +
                         prevSize.width);
            params.setPreviewSize(prevSize.width, prevSize.height);
            // Passed as a raw parameter string alongside the typed settings.
            params.set("orientation", "portrait");

            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Scale the display size to the aspect ratio of the preview size
            // and use it as the fixed size of the surface.
            Point displaySize = new Point();
            display.getSize(displaySize);

            // For a 1080 x 1920 display and a 640 x 480 preview, the ratios are 1.6875 and 4.0, so
            // the height becomes 480 * 1.6875 = 810 and the surface is fixed at 1080 x 810; equal
            // ratios leave the display size unchanged.
            double widthRatio = (double) displaySize.x / (double) prevSize.width;
            double heightRatio = (double) displaySize.y / (double) prevSize.height;

            if (widthRatio > heightRatio)
            {
                displaySize.x = (int) (prevSize.width * heightRatio);
            }
            else if (heightRatio > widthRatio)
            {
                displaySize.y = (int) (prevSize.height * widthRatio);
            }

            surfaceHolder.setFixedSize(displaySize.x, displaySize.y);

            camera.setParameters(params);

            // Stored last, for startPreview to size its callback buffers from.
            previewSize = prevSize;

            try
            {
                // The whiteboard variable is set to 2 only after a camera was opened and
                // configured; onPause sets it back to 1.
                ThinSccApplication.getSessionClient().getEnvironment().set(EnvironmentVariable.ENV_CAP_WHITEBOARD,
                                                                     "2",
                                                                     true);
            }
            catch (IOException ioe)
            {
                Logger.error(this, ioe);
            }

        }
    }
}
