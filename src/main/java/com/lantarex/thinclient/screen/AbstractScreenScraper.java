package com.lantarex.thinclient.screen;

import com.lantarex.thin.ScreenEventHandler;
import com.lantarex.thin.ThinScreenFormat;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.events.OneArgEventBus;

import java.io.IOException;
import java.util.Arrays;
import java.util.zip.Deflater;

/**
 * Scrapes the screen on a background thread and sends encoded updates to its output.
 */
public abstract class AbstractScreenScraper implements Runnable {
    // Posts changes of scrapingAllowed
    public OneArgEventBus scrapingAllowedEvent = new OneArgEventBus();

    static {
        // The native encodeBlock and encodeBlocks methods are resolved from this library, so it
        // must load before any instance encodes.
        System.loadLibrary("encoding");
    }

    /**
     * Guards the request flags and the capture hand-off between callers of startScraping or stop
     * and the scraper thread, which waits on it.
     */
    private final Object lock = new Object();
    private volatile boolean stopRequested = false;
    private boolean frameRequested = false;
    private boolean screenChanged = false;
    private boolean scrapingAllowed = true;
    private boolean started = false;
    private ThinScreenFormat screenFormat = ThinScreenFormat.thinScreenFormat16z;
    private byte[] metadata = new byte[0];
    private ScreenEventHandler output;
    private ScreenGrab nextCapture;
    private ScreenGrab pendingCapture;

    private volatile Thread scraperThread = null;

    private boolean blockEncoding = true;
    /**
     * Side of a square block in pixels; blocks in the last row and column may be smaller.
     */
    private static final int BLOCK_SIZE = 64;

    private native void encodeBlock(int bitsPerPixel, int[] source, byte[] result, int width, int height);
    private native void encodeBlocks(int bitsPerPixel, int[] source, byte[] result, int width, int height, int blockSize, int acrossBlocks, int downBlocks, long[] blockHashes);

    protected abstract ScreenBuffer toScreenBuffer(Object capture);
    protected abstract Object grabCapture(ScreenFrame grab);
    long frameCount = 0;

    /**
     * Encodes the frame in blocks and sends only those whose hash differs from blockHashCodes,
     * which is updated in place. A changed block the output already caches goes out as a cache
     * reference; any other changed block is deflated and sent with its hash as cache id.
     */
    private void encodeChangedBlocks(ScreenBuffer screenBuffer, int acrossBlocks, int downBlocks, long[] blockHashCodes) {
        int blockIndex = 0;

        int width = screenBuffer.getWidth();
        int height = screenBuffer.getHeight();
        int[] imageComponents = new int[width * height];

    	long[] currentBlockHashCodes = new long[acrossBlocks*downBlocks];

        screenBuffer.copyPixels(imageComponents, width, width, height);
        PixelFormat pixelFormat = new PixelFormat(screenFormat);

    	// Compile the image into a temporary, raw buffer
        byte[] rawImage = new byte[imageComponents.length * pixelFormat.bytesPerPixel];

    	// The loop below reads rawImage as consecutive blocks in row-major block order, each
    	// curWidth*curHeight*bytesPerPixel bytes long, and reads one hash per block from
    	// currentBlockHashCodes in the same order.
    	encodeBlocks(pixelFormat.bitsPerPixel, imageComponents, rawImage, width, height, BLOCK_SIZE, acrossBlocks, downBlocks, currentBlockHashCodes);
        
        int blockWidth = BLOCK_SIZE;
        int blockHeight = BLOCK_SIZE;
        // calculate width/height of the last row and column of blocks
        int edgeBlockHeight = height - ((downBlocks - 1) * blockHeight);
        // Example: width 1000 gives 16 blocks across, and the last column is 1000 - 15*64 = 40
        // pixels wide.
        int edgeBlockWidth = width - ((acrossBlocks- 1) * blockWidth);
        
        // Prepare buffer
        ScreenBlock[] thinUpdates = new ScreenBlock[acrossBlocks*downBlocks];
		// One scratch buffer serves every block; only the first tempSize bytes of each deflate are
		// copied out. It is sized to deflate's worst case, so no output is cut.
		byte[] tempBuffer = new byte[deflateBound(blockWidth * blockHeight * pixelFormat.bytesPerPixel)];
        
        try {
        	int bytesOffset = 0;
	        // Counting from 1 lets the last row and column be found by equality with the count;
	        // pixel positions use y-1 and x-1.
	        for (int y = 1; y <= downBlocks; y++) {
	        	// Calculate height for this block
	        	int curHeight = y == downBlocks ? edgeBlockHeight : blockHeight;
	        	for (int x=1; x<=acrossBlocks; x++) {
		        	// Calculate width for this block
		        	int curWidth = x == acrossBlocks ? edgeBlockWidth : blockWidth;
		        	
		        	// Example: a full 64x64 block at 2 bytes per pixel is 8192 bytes.
		        	int byteSize = curWidth * curHeight * pixelFormat.bytesPerPixel;
		        	// Compare the block of the current frame against the last one
		        	if (currentBlockHashCodes[blockIndex] != blockHashCodes[blockIndex]) {
		        		// Recorded at once, so the next frame compares against this one.
		        		blockHashCodes[blockIndex] = currentBlockHashCodes[blockIndex];
		        		
		        		// Check to see if we have this block in our cache already.
		        		if (output.hasCacheId(currentBlockHashCodes[blockIndex])) {
		        			// Null data marks a cache hit; the send loop turns it into updateCache
		        			// instead of a full update.
		        			thinUpdates[blockIndex] = new ScreenBlock((x-1)*blockWidth, (y-1)*blockHeight, curWidth, curHeight, pixelFormat.format, null, currentBlockHashCodes[blockIndex]);
		        		} else {
		        			// Each block gets its own Deflater at level 3, ended right after use
		        			// to free its native memory.
		        			Deflater dfl = new Deflater(3);
		        			dfl.setInput(rawImage, bytesOffset, byteSize);
		        			dfl.finish();
		        			int tempSize = dfl.deflate(tempBuffer);
		        			dfl.end();
		        			byte compressedData[] = new byte[tempSize];
		        			System.arraycopy(tempBuffer, 0, compressedData, 0, tempSize);
		        			
		        			thinUpdates[blockIndex] = new ScreenBlock((x-1)*blockWidth, (y-1)*blockHeight, curWidth, curHeight, pixelFormat.format, compressedData, currentBlockHashCodes[blockIndex]);
		        		}
		        	} // End if block has changed
		        	
		        	// Both counters advance for every block, changed or not, so they stay aligned
		        	// with rawImage and the hash arrays.
		        	blockIndex++;
		        	bytesOffset += byteSize;
	        	} // end x blocks
	        } // end y blocks
        	
			// All blocks are encoded before any is sent, in row-major block order.
			for (ScreenBlock thinUpdate : thinUpdates) {
				if (thinUpdate != null) {
					if (thinUpdate.data == null) {
						// The cache id is sent as its decimal text encoded in UTF-8.
						output.updateCache(thinUpdate.x, thinUpdate.y, Long.toString(thinUpdate.cacheId).getBytes("UTF-8"), this.metadata);
					} else {
						output.sendScreenUpdate(this.metadata, thinUpdate.x, thinUpdate.y, thinUpdate.width, thinUpdate.height, thinUpdate.format, thinUpdate.data, thinUpdate.cacheId);
					}
				}
			}
        } catch (IOException e) {
            e.printStackTrace();
            // The hashes were recorded before sending, so they are cleared to resend every block.
            Arrays.fill(blockHashCodes, 0L);
        }
    }

    /**
     * The most bytes deflate can make of size bytes, as zlib's deflateBound gives it.
     */
    private static int deflateBound(int size) {
        return size + (size >> 12) + (size >> 14) + (size >> 25) + 19;
    }

    /**
     * Stores the capture in grab.result; logs and returns false when grabCapture yields null.
     */
    private boolean grabScreen(ScreenGrab grab) {
        grab.result = grabCapture(grab);
        if (grab.result == null) {
            Logger.getInstance().logError(this, "unable to grab screen image, aborting");
            return false;
        }
        return true;
    }

    protected abstract Rotation getRotation();
    protected abstract int getDisplayFormat();
    protected abstract boolean isPrefetching();

    public abstract boolean isAvailable();
    /**
     * Sets the connection that receives the screen updates and resets its caches.
     */
    public final void setOutput(ScreenEventHandler output) {
        this.output = output;
        if (this.output != null) {
            this.output.initCaches();
        }
    }

    /**
     * A changed format makes the next block-encoded update resend all blocks.
     */
    public final void setScreenFormat(ThinScreenFormat screenFormat) {
        // Compared by identity; run reads the flag before the next block-encoded frame.
        if (screenFormat != this.screenFormat) {
            screenChanged = true;
        }

        this.screenFormat = screenFormat;
    }

    /**
     * While this is false, scraping requests are ignored.
     */
    public final void setScrapingAllowed(boolean scrapingAllowed) {
        if (this.scrapingAllowed != scrapingAllowed) {
        		this.scrapingAllowed = scrapingAllowed;

            // Posted only on an actual change, carrying the new value.
            scrapingAllowedEvent.post(scrapingAllowed);

            // Only a live scraper thread is prompted here; otherwise the next startScraping call
            // starts one.
            if(scrapingAllowed && scraperThread != null && scraperThread.isAlive())
            {
                // Immediately scrape again, without waiting for another update request.
                startScraping(true);
            }
        }
    }

    public final void setBlockEncoding(boolean blockEncoding) {
    	// Switching mode forces a cache reset and a full resend on the next block-encoded frame.
    	synchronized (lock) {
    		this.blockEncoding = blockEncoding;
    		screenChanged = true;
    	}
    }

    /**
     * Call this function to send one screen update, scraped from the screen.
     * When forcePaint is false, all blocks are resent.
     * If scrapingAllowed is false, this will log a warning and do nothing.
     */
    public final void startScraping(boolean forcePaint) {

        // initialize runs once until stop or finalize clears started.
        if (!started) {
            started = true;

            initialize();
        }

        if (!scrapingAllowed) {
            Logger.getInstance().logWarning(this, "Ignoring onScreenGetUpdates since we cannot scrape the screen at this time.");
        } else {
            // stop clears the thread, so scraping after stop creates a fresh Thread; a Thread
            // cannot be started twice.
            if (scraperThread == null) {
                scraperThread = new Thread(this);
            }

            if (!scraperThread.isAlive()) {
                scraperThread.start();
            }

            if (!forcePaint) {
                screenChanged = true;
            }

            // With prefetching the capture is taken on the calling thread and handed to the
            // scraper thread through pendingCapture under lock.
            if (isPrefetching()) {
                nextCapture = new ScreenGrab(this, this);
                if (!grabScreen(nextCapture)) {
                    Logger.getInstance().logError(this, "Failed to load screen capture");
                    // After a failed grab no frame is requested, so the scraper thread keeps
                    // waiting.
                    return;
                }

                synchronized (lock) {
                    pendingCapture = nextCapture;
                    nextCapture = null;
                }
            }

            // Then activate the background task for scraping
            synchronized (lock) {
                // The flag is set before notify; run checks it on every loop, and its wait also
                // times out after 5 seconds.
                frameRequested = true;
                lock.notify();
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (started) {
            release();
            started = false;
        }
    }
    /**
     * Called before the first scrape after the scraper was started.
     */
    protected abstract void initialize();
    protected abstract void release();

    public final boolean isScrapingAllowed() {
        return scrapingAllowed;
    }

    /**
     * Stops the scraping thread, resets the output caches and releases the scraper.
     */
    public final void stop() {
        // Sets stopRequested and wakes the thread; run exits at its next loop check, after
        // finishing any frame in progress.
        synchronized (lock) {
            stopRequested = true;
            lock.notify();

            nextCapture = null;
            pendingCapture = null;

            if (output != null) {
                output.initCaches();
            }

            started = false;
            scraperThread = null;

            // release runs under lock, so while it runs, startScraping cannot hand over a capture
            // or request a frame.
            release();
        }
    }

    public final boolean isStarted() {
        return started;
    }

    @Override
    public void run() {
        // Reset here so a thread started after stop keeps running; screenChanged makes the first
        // block-encoded frame a full one.
        stopRequested = false;
        screenChanged = true;

        // Hashes of the last sent frame, one per block; null until the first block-encoded frame.
        long[] imageHashCodes = null;
        ScreenFrame previousFrame = null;

        // A thread that stop or a newer thread has replaced ends too, even if the newer one
        // cleared the flag first.
        while(!stopRequested && scraperThread == Thread.currentThread()) {
            try {
                // Only run when we have some demand for the work we do, else they idle
                if(frameRequested) {
                    synchronized (lock) {
                        frameRequested = false;
                    }

                    ScreenGrab current;

                    if (isPrefetching()) {
                        // The pending capture is made (already scraped)
                        synchronized (lock) {
                            current = pendingCapture;
                            pendingCapture = null;
                        }
                    } else {
                        // Grab a fresh screen image
                        current = new ScreenGrab(this, this);
                        if (!grabScreen(current)) {
                            // continue returns to the loop head; frameRequested is already
                            // cleared, so the thread then waits for the next request.
                            continue;
                        }
                    }

                    // The copy keeps this capture's size for comparison with the next frame.
                    final ScreenFrame newCapture = current.copy();

                    final ScreenBuffer screenBuffer = toScreenBuffer(current.result);
                    newCapture.size = new Size(screenBuffer.getWidth(), screenBuffer.getHeight());

                	Size previousSize = null;

                	if (previousFrame != null) {
                		previousSize = previousFrame.size;
                	}

                    Size size = newCapture.size;

                    // The size is sent on the first frame and whenever width or height changes.
                    if (previousSize == null || previousSize.height != size.height || previousSize.width != size.width) {
                        try {
                            Logger.getInstance().logError(this, "Updating screen size to "+size.width+"x"+size.height);
                            output.setScreenSize(size.width, size.height, metadata);
                        } catch (IOException e) {
                            Logger.getInstance().logError(this, e);
                        }
                	}

                    // Rounds up: width 1000 gives (1000+63)/64 = 16 blocks.
                    final int acrossBlocks = (screenBuffer.getWidth() + BLOCK_SIZE - 1) / BLOCK_SIZE;
                    final int downBlocks = (screenBuffer.getHeight() + BLOCK_SIZE - 1) / BLOCK_SIZE;

                    // Without block encoding, the whole frame is encoded and deflated as one
                    // update.
                    if (!blockEncoding) {
                        int width = screenBuffer.getWidth();
                        int height = screenBuffer.getHeight();
                        int[] imageComponents = new int[width * height];

                        screenBuffer.copyPixels(imageComponents, width, width, height);
                        PixelFormat pixelFormat = new PixelFormat(screenFormat);

                    	// Compile the image into a temporary, raw buffer
                        byte[] rawImage = new byte[imageComponents.length * pixelFormat.bytesPerPixel];
                        // Sized to deflate's worst case for the raw image.
                        byte[] compressedData = new byte[deflateBound(rawImage.length)];

                    	encodeBlock(pixelFormat.bitsPerPixel, imageComponents, rawImage, width, height);

                        Deflater dfl = new Deflater(3);
                        dfl.setInput(rawImage);
                        dfl.finish();
            		    int outSize = dfl.deflate(compressedData);
		        			dfl.end();

                        byte[] outData = new byte[outSize];
                        System.arraycopy(compressedData, 0, outData, 0, outSize);

                        // ++frameCount gives each full-frame update a new id, starting at 1.
                        output.sendScreenUpdate(this.metadata, 0, 0, width, height, pixelFormat.format, outData, ++frameCount);
                    } else {
                        // A new hash array and a cache reset come on the first frame, after a
                        // format or mode change, and when the block count changes.
                        if (imageHashCodes == null || screenChanged || imageHashCodes.length != acrossBlocks * downBlocks) {
                            imageHashCodes = new long[acrossBlocks * downBlocks];
                            output.initCaches();
                            screenChanged = false;
                        }

                        encodeChangedBlocks(screenBuffer, acrossBlocks, downBlocks, imageHashCodes);
                    }

                    // Flushed once per frame, after all updates are queued.
                    output.flushUpdates(this.metadata);

                    if (screenBuffer != null) {
                        screenBuffer.release();
                    }

                    previousFrame = newCapture;
                }

                synchronized (lock) {
                    // The wait is skipped while a prefetched capture or a frame request is waiting.
                    if (pendingCapture == null && !frameRequested) {
                        // Wait for another on-demand onScreenGetUpdates call
                        lock.wait(5000); //wait for 5 seconds
                    }
                }
            } catch (Exception e) {
                // Any exception is logged and the loop continues, so one bad frame does not end
                // the thread.
                Logger.getInstance().logError(this, e);
            }
        }
    }
}
