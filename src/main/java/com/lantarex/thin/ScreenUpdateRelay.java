/*
 * Adapts block decoder callbacks into screen-update events, posting each decoded block to the
 * owning handler's updateSink tagged with the current sessionId.
 */
package com.lantarex.thin;

import com.lantarex.thin.codec.BlockListener;
import com.lantarex.thin.codec.PixelBlock;

final class ScreenUpdateRelay implements BlockListener {
    byte[] sessionId;
    ThinScreenHandler owner;

    @Override
    public final void onBlock(int x, int y, int width, int height, ThinScreenFormat format, PixelBlock pixel) {
        owner.updateSink.post(sessionId, x, y, width, height, format, pixel);
    }
}
