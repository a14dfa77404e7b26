/*
 * Stand-in for the support library's RenderScript, which no registry serves: only the members that
 * CameraActivity and FrameGrabber call, converting NV21 preview bytes to RGBA in Java.
 */
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** Nothing native is held here, so there is nothing to release. */
    public void destroy() {
    }
}
