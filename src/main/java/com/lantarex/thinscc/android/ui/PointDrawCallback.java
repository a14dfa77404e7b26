/*
 * Packs colour, weight and one coordinate pair into a Bundle keyed color, weight, x, y and queues
 * a POINT operation on the activity's frame buffer.
 */
package com.lantarex.thinscc.android.ui;

import android.os.Bundle;

import com.lantarex.thinscc.drawing.ShapeType;
import com.lantarex.utility.events.FourArgHandler;

/**
 * Adds a point in the given colour and weight to the stroke on the frozen frame.
 */
final class PointDrawCallback extends FourArgHandler {
    final CameraActivity activity;

    PointDrawCallback(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void invoke(final Object color, final Object weight, final Object x, final Object y) {
        // Without a frozen frame the event is dropped.
        if (this.activity.frameBuffer != null) {
            final Bundle options = new Bundle();
            // Each argument must be an Integer; another type throws ClassCastException and null
            // throws on unboxing.
            options.putInt("color", (Integer) color);
            options.putInt("weight", (Integer) weight);
            options.putInt("x", (Integer) x);
            options.putInt("y", (Integer) y);
            this.activity.frameBuffer.addOperation(ShapeType.POINT, options);
        }
    }
}
