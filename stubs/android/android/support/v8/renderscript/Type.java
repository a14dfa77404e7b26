/*
 * Stand-in for the support library's RenderScript, which no registry serves: only the members that
 * CameraActivity and FrameGrabber call, converting NV21 preview bytes to RGBA in Java.
 */
package android.support.v8.renderscript;

public class Type {
    final Element element;
    final int x;
    final int y;

    Type(Element element, int x, int y) {
        this.element = element;
        this.x = x;
        this.y = y;
    }

    public static class Builder {
        private final Element element;
        private int x;
        private int y;

        public Builder(RenderScript rs, Element element) {
            this.element = element;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        /** Only NV21 is converted, so the format is not kept. */
        public Builder setYuvFormat(int format) {
            return this;
        }

        public Type create() {
            return new Type(element, x, y);
        }
    }
}
