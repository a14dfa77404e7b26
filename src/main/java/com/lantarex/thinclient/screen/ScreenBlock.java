/*
 * Holds the seven values of one frame block in final fields, set once in the constructor and read
 * directly by code in the same package.
 */
package com.lantarex.thinclient.screen;

import com.lantarex.thin.ThinScreenFormat;

/**
 * One encoded block of a frame, ready to send. Null data marks a block the output already caches,
 * which goes out as a reference to cacheId.
 */
final class ScreenBlock {
    final int x;
    final int y;
    final int width;
    final int height;
    final ThinScreenFormat format;
    /**
     * The array is stored as passed, not copied, so its bytes must not change after the block is
     * built.
     */
    final byte[] data;
    final long cacheId;

    ScreenBlock(int x, int y, int width, int height, ThinScreenFormat format, byte[] data, long cacheId) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.format = format;
        this.data = data;
        this.cacheId = cacheId;
    }
}
