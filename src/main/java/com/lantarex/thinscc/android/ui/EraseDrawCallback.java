/*
 * Packs four corner coordinates from the event into a Bundle keyed x1, y1, x2, y2 and queues an
 * ERASE operation on the activity's frame buffer; unlike the drawing shapes it carries no colour
 * or weight.
 */
package com.lantarex.thinscc.android.ui;

import android.os.Bundle;

import com.lantarex.thinscc.drawing.ShapeType;
import com.lantarex.utility.events.FourArgHandler;

/**
 * Adds an erased rectangle to the stroke on the frozen frame.
 */
final class EraseDrawCallback extends FourArgHandler {
    final CameraActivity activity;

    EraseDrawCallback(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void invoke(final Object x1, final Object y1, final Object x2, final Object y2) {
        // With no frozen frame the event is dropped, not queued.
        if (this.activity.frameBuffer != null) {
            final Bundle options = new Bundle();
            // Each argument must be an Integer: another type throws ClassCastException and null
            // throws NullPointerException on unboxing.
            options.putInt("x1", (Integer) x1);
            options.putInt("y1", (Integer) y1);
            options.putInt("x2", (Integer) x2);
            options.putInt("y2", (Integer) y2);
            this.activity.frameBuffer.addOperation(ShapeType.ERASE, options);
        }
    }
}
