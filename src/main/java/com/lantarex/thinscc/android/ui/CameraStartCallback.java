/*
 * Event handler that passes the owner of a stroke to AnnotationCanvas.
 */
package com.lantarex.thinscc.android.ui;

import com.lantarex.thinscc.drawing.AnnotationCanvas;
import com.lantarex.utility.misc.ByteArrayWrapper;
import com.lantarex.utility.events.OneArgHandler;

/**
 * A stroke begins: the shapes that follow belong to its owner.
 */
final class CameraStartCallback extends OneArgHandler {
    final CameraActivity activity;

    CameraStartCallback(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void invoke(final Object owner) {
        // setOwner is static, so the owner is not tied to this activity. An argument that is not a
        // ByteArrayWrapper makes the cast throw.
        AnnotationCanvas.setOwner((ByteArrayWrapper) owner);
    }
}
