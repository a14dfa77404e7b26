/*
 * Reuses LineDrawCallback's two-corner handling unchanged, only tagging each added operation as a
 * RECTANGLE.
 */
package com.lantarex.thinscc.android.ui;

import com.lantarex.thinscc.drawing.ShapeType;

final class RectangleDrawCallback extends LineDrawCallback {
    RectangleDrawCallback(final CameraActivity activity) {
        super(activity, ShapeType.RECTANGLE);
    }
}
