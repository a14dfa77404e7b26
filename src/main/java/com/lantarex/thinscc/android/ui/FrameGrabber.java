/*
 * Supplies bitmaps of the current camera preview to a BitmapSource consumer, reading the raw frame
 * bytes and preview settings stored on CameraActivity. getBitmap returns a copy of a locked frame
 * when one is stored. Otherwise it converts the raw bytes to RGB, either by a JPEG round trip or
 * by a RenderScript YUV-to-RGB script, and then rotates and mirrors the result to match the
 * preview. When the frame is locked, that result also becomes the activity's frame bitmap and
 * annotation canvas, so later calls return copies of it.
 */
package com.lantarex.thinscc.android.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;

import com.lantarex.thinclient.android.capture.BitmapSource;
import com.lantarex.thinscc.drawing.AnnotationCanvas;
import com.lantarex.utility.events.DefaultEventBus;

import java.io.ByteArrayOutputStream;

final class FrameGrabber implements BitmapSource {
    final CameraActivity activity;

    FrameGrabber(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Bitmap getBitmap() {
        // A locked frame is handed out as a mutable copy, so the caller can't alter the bitmap the
        // activity keeps and annotates.
        if (this.activity.frameLocked && this.activity.frameBitmap != null) {
            return this.activity.frameBitmap.copy(this.activity.frameBitmap.getConfig(), true);
        }

        int width = this.activity.previewSize.width;
        int height = this.activity.previewSize.height;

        Bitmap bitmap;

        // Locks the activity while frameData is read and converted, so the conversion sees one
        // consistent buffer against any writer holding the same lock.
        synchronized (this.activity) {
            if (this.activity.frameData == null) {
                // With no frame yet, a blank preview-sized bitmap is returned unrotated, and
                // nothing is stored even when the frame is locked.
                return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            if (!this.activity.renderScriptReady) {
                final YuvImage image = new YuvImage(this.activity.frameData, this.activity.previewFormat, width, height, null);
                // The initial capacity is one fifth of the raw frame, and the stream grows if the
                // JPEG is larger; a 460800-byte frame starts at 92160.
                final ByteArrayOutputStream outstr = new ByteArrayOutputStream(this.activity.frameData.length / 5);
                // A quality-80 JPEG of the whole frame is decoded back, which is lossy but needs
                // no RenderScript.
                image.compressToJpeg(new Rect(0, 0, width, height), 80, outstr);
                byte[] data = outstr.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            else { //  renderscript conversion of the NV21 frame
                // This path always types the input as NV21, unlike the JPEG path, which passes
                // previewFormat through.
                android.support.v8.renderscript.Type.Builder yuvType = new android.support.v8.renderscript.Type.Builder(this.activity.renderScript, Element.U8(this.activity.renderScript));
                yuvType.setX(width);
                yuvType.setY(height);
                yuvType.setYuvFormat(android.graphics.ImageFormat.NV21);
                final Allocation in = Allocation.createTyped(this.activity.renderScript, yuvType.create());
                in.copyFrom(this.activity.frameData);
                android.support.v8.renderscript.Type.Builder rgbType = new android.support.v8.renderscript.Type.Builder(this.activity.renderScript, Element.RGBA_8888(this.activity.renderScript));
                rgbType.setX(width);
                rgbType.setY(height);
                final Allocation out = Allocation.createTyped(this.activity.renderScript, rgbType.create());

                this.activity.yuvToRgbScript.setInput(in);
                // The script runs over every cell of the output allocation and writes one RGBA
                // pixel per cell.
                this.activity.yuvToRgbScript.forEach(out);

                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                out.copyTo(bitmap);
                // Both allocations are destroyed once the pixels are copied out, so their native
                // memory is released on every call.
                in.destroy();
                out.destroy();
            }
        }

        //  rotate, then mirror if needed
        Matrix displayMatrix = new Matrix();
        // Rotation is applied first and the horizontal flip second, so mirroring acts on the
        // already rotated image.
        displayMatrix.postRotate(this.activity.previewRotation);
        if (this.activity.previewMirrorSign == -1) {
            displayMatrix.postScale(-1, 1);
        }
        // The source rectangle is the full unrotated frame; with a 90 degree rotation a 640x480
        // frame comes out 480x640.
        Bitmap rotatedBitmap =
            Bitmap.createBitmap(bitmap, 0, 0, width,
                                height, displayMatrix, true
                               );

        // createBitmap may hand back its input when the matrix changes nothing, so the source is
        // recycled only when a distinct bitmap came back.
        if (bitmap != rotatedBitmap) {
            bitmap.recycle();
            /*
             * It's undefined as to whether or not the returned bitmap is a completely new bitmap or just a
             * modification of the original input...
             */
        }

        // While locked, the first live conversion is frozen. A separate copy is stored so the
        // returned and stored bitmaps never share pixels, the rotation used is kept, and a new
        // annotation canvas wraps the stored copy before the latch and event bus are flushed.
        if (this.activity.frameLocked) {
            this.activity.frameBitmap = rotatedBitmap.copy(rotatedBitmap.getConfig(), true);
            this.activity.frameRotation = this.activity.previewRotation;
            this.activity.frameBuffer = new AnnotationCanvas(this.activity.frameBitmap);
            this.activity.frameLatch.flushNow();
            DefaultEventBus.getInstance().dispatch();
        }
        return rotatedBitmap;
    }


}
