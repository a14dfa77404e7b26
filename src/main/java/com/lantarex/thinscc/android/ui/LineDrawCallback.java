/*
 * Packs colour, weight and two corner points from a six-argument event into a Bundle and adds it
 * to the activity's frame buffer under the shape chosen at construction. Subclasses differ only in
 * that shape.
 */
package com.lantarex.thinscc.android.ui;

import android.os.Bundle;

import com.lantarex.thinscc.drawing.ShapeType;
import com.lantarex.utility.events.SixArgHandler;

/**
 * Adds a shape spanning two corners, in the given colour and weight, to the stroke on the frozen
 * frame. Lines use it as it is; rectangles and ellipses pass their own shape.
 */
class LineDrawCallback extends SixArgHandler {
    final CameraActivity activity;
    /**
     * Fixed per instance: LINE from the one-argument constructor, or the shape a subclass passes.
     */
    final ShapeType shape;

    LineDrawCallback(final CameraActivity activity) {
        this(activity, ShapeType.LINE);
    }

    LineDrawCallback(final CameraActivity activity, final ShapeType shape) {
        this.activity = activity;
        this.shape = shape;
    }

    /**
     * Final, so every subclass keeps the argument order colour, weight, x1, y1, x2, y2.
     */
    @Override
    public final void invoke(final Object color, final Object weight, final Object x1, final Object y1, final Object x2, final Object y2) {
        // Events that arrive before a frame is frozen are dropped.
        if (this.activity.frameBuffer != null) {
            final Bundle options = new Bundle();
            // Every argument must be an Integer, or the cast or its unboxing throws.
            options.putInt("color", (Integer) color);
            options.putInt("weight", (Integer) weight);
            options.putInt("x1", (Integer) x1);
            options.putInt("y1", (Integer) y1);
            options.putInt("x2", (Integer) x2);
            options.putInt("y2", (Integer) y2);
            this.activity.frameBuffer.addOperation(this.shape, options);
        }
    }
}
