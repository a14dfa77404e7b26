/*
 * Reuses LineDrawCallback's two-corner handling unchanged, only tagging each added operation as an
 * ELLIPSE.
 */
package com.lantarex.thinscc.android.ui;

import com.lantarex.thinscc.drawing.ShapeType;

final class EllipseDrawCallback extends LineDrawCallback {
    EllipseDrawCallback(final CameraActivity activity) {
        super(activity, ShapeType.ELLIPSE);
    }
}
