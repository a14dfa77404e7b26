/*
 * Stand-in for the support library's RenderScript, which no registry serves: only the members that
 * CameraActivity and FrameGrabber call, converting NV21 preview bytes to RGBA in Java.
 */
package android.support.v8.renderscript;

public class Element {
    final boolean pixels;

    private Element(boolean pixels) {
        this.pixels = pixels;
    }

    public static Element U8(RenderScript rs) {
        return new Element(false);
    }

    public static Element RGBA_8888(RenderScript rs) {
        return new Element(true);
    }
}
