/*
 * Asynchronous event handler that receives a ByteArrayWrapper owner and asks the activity's
 * annotation canvas to undo that owner's operation.
 */
package com.lantarex.thinscc.android.ui;

import com.lantarex.utility.misc.ByteArrayWrapper;
import com.lantarex.utility.events.OneArgHandler;

final class ScanResultHandler extends OneArgHandler {
    final CameraActivity activity;

    ScanResultHandler(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean isAsync() {
        return true;
    }

    @Override
    public final void invoke(final Object ownerObject) {
        final ByteArrayWrapper owner = (ByteArrayWrapper) ownerObject;
        // When no canvas exists yet, the event is ignored.
        if (this.activity.frameBuffer != null) {
            // A true result from undo resets the frame by unlocking it. False means the undo was
            // applied, so the composite bitmap replaces frameBitmap and is redrawn.
            if (this.activity.frameBuffer.undo(owner)) {
                //  the canvas couldn't handle the operation, so reset it.
                CameraActivity.unlockFrame(this.activity);
            } //  commit to canvas and display
            else {
                this.activity.frameBitmap = this.activity.frameBuffer.getCompositeBitmap();
                CameraActivity.showRotatedFrame(this.activity);
            }
        }
    }
}
