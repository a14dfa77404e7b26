/*
 * Stand-in for the support library's RenderScript, which no registry serves: only the members that
 * CameraActivity and FrameGrabber call, converting NV21 preview bytes to RGBA in Java.
 */
package android.support.v8.renderscript;

import android.graphics.Bitmap;

/** A U8 allocation holds NV21 bytes (a luma plane, then interleaved V and U at half size); an RGBA one holds ARGB ints. */
public class Allocation {
    final Type type;
    final byte[] bytes;
    final int[] pixels;

    private Allocation(Type type) {
        this.type = type;
        this.bytes = type.element.pixels ? null : new byte[type.x * type.y * 3 / 2];
        this.pixels = type.element.pixels ? new int[type.x * type.y] : null;
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public void copyFrom(byte[] data) {
        // A short array leaves the rest of the allocation unchanged here, where RenderScript
        // throws instead.
        System.arraycopy(data, 0, bytes, 0, Math.min(data.length, bytes.length));
    }

    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, type.x, 0, 0, type.x, type.y);
    }

    /** Nothing native is held here, so there is nothing to release. */
    public void destroy() {
    }
}
