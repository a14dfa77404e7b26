/*
 * Stand-in for the support library's RenderScript, which no registry serves: only the members that
 * CameraActivity and FrameGrabber call, converting NV21 preview bytes to RGBA in Java.
 */
package android.support.v8.renderscript;

public class RSRuntimeException extends RuntimeException {
}
