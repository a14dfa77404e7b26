/*
 * Stand-in for the support library's RenderScript, which no registry serves: only the members that
 * CameraActivity and FrameGrabber call, converting NV21 preview bytes to RGBA in Java.
 */
package android.support.v8.renderscript;

public class ScriptIntrinsicYuvToRGB {
    private Allocation input;

    public static ScriptIntrinsicYuvToRGB create(RenderScript rs, Element element) {
        return new ScriptIntrinsicYuvToRGB();
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    /** Converts with the BT.601 video-range coefficients, in fixed point scaled by 1024. */
    public void forEach(Allocation out) {
        int width = out.type.x;
        int height = out.type.y;
        byte[] yuv = input.bytes;
        for (int row = 0; row < height; row++) {
            int chroma = width * height + (row >> 1) * width;
            for (int col = 0; col < width; col++) {
                int y = 1192 * ((yuv[row * width + col] & 0xff) - 16) + 512;
                int v = (yuv[chroma + (col & ~1)] & 0xff) - 128;
                int u = (yuv[chroma + (col & ~1) + 1] & 0xff) - 128;
                int r = clamp((y + 1634 * v) >> 10);
                int g = clamp((y - 400 * u - 833 * v) >> 10);
                int b = clamp((y + 2066 * u) >> 10);
                out.pixels[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }
}
