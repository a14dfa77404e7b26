/*
 * Checks screen block encoding end to end, then block decoding on its own. A Scraper subclass
 * feeds a fixed 70x66 ARGB image to AbstractScreenScraper, which sends updates through a
 * ScreenEventHandler to a recording session. The tests read back the thinScreenUpdate messages up
 * to the thinScreenUpdateFlush that ends a frame, inflate each block and compare its pixels with
 * the matching rectangle of the image. Scraper's gate latch lets a test hold a grab open while it
 * asks for a second frame. The last two tests feed hand-built byte streams to
 * BlockDecoder.decodeStream, one of them deflated and arriving a byte at a time.
 */
package com.lantarex.thinclient.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantarex.thin.ScreenEventHandler;
import com.lantarex.thin.ThinMessage;
import com.lantarex.thin.ThinMessageType;
import com.lantarex.thin.ThinProtocolTest;
import com.lantarex.thin.ThinScreenFormat;
import com.lantarex.thin.codec.BlockDecoder;
import com.lantarex.utility.stream.CompactDataInputStream;
import com.lantarex.utility.stream.PixelInputStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.zip.InflaterInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The native block encoder's bytes, read back through PixelInputStream in each format. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BlockEncodingTest {
  /**
   * Neither side is a multiple of 64, and each frame arrives as four blocks.
   */
  private static final int WIDTH = 70;
  private static final int HEIGHT = 66;
  /** Colours that every format keeps exactly: black, white and, above 2 bits, the primaries. */
  private static final int[] COLOURS = {0xff000000, 0xffffffff, 0xffff0000, 0xff0000ff, 0xff00ff00};

  /**
   * The same array serves the scraper's grab and copyPixels and the expected-pixel check, and it
   * is rewritten before each format.
   */
  private final int[] image = new int[WIDTH * HEIGHT];

  private final class Scraper extends AbstractScreenScraper {
    /** Each grab is counted, then waits for the gate. */
    final Semaphore grabbed = new Semaphore(0);
    /**
     * The gate starts at zero so grabs pass straight through. A test swaps in a latch of one to
     * hold a grab until it counts down. The field is volatile because the scraping thread reads
     * it.
     */
    volatile CountDownLatch gate = new CountDownLatch(0);

    @Override protected ScreenBuffer toScreenBuffer(Object capture) {
      return new ScreenBuffer() {
        @Override public void release() { }
        @Override public void copyPixels(int[] dest, int scan, int width, int height) {
          // scan, width and height are ignored and the whole image is copied, which fits only
          // because this buffer reports WIDTH x HEIGHT.
          System.arraycopy(image, 0, dest, 0, image.length);
        }
        @Override public int getWidth() { return WIDTH; }
        @Override public int getHeight() { return HEIGHT; }
      };
    }
    @Override protected Object grabCapture(ScreenFrame grab) {
      // The release comes before the wait, so a test blocked on grabbed can go on while this grab
      // is still held at the gate.
      grabbed.release();
      try {
        gate.await();
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
      return image;
    }
    @Override protected Rotation getRotation() { return Rotation.ROTATION_0; }
    @Override protected int getDisplayFormat() { return 1; }
    @Override protected boolean isPrefetching() { return false; }
    @Override public boolean isAvailable() { return true; }
    @Override protected void initialize() { }
    @Override protected void release() { }
  }

  /** Has the scraper send to a session, and returns the messages the session sends. */
  private BlockingQueue<ThinMessage> scrapeTo(Scraper scraper) {
    BlockingQueue<ThinMessage> sent = new LinkedBlockingQueue<>();
    scraper.setOutput(new ScreenEventHandler(ThinProtocolTest.recordingSession(sent)));
    return sent;
  }

  @Test
  public void blocksReadBackAsTheirPixelsInEveryFormat() throws Exception {
    Scraper scraper = new Scraper();
    BlockingQueue<ThinMessage> sent = scrapeTo(scraper);

    int[][] formats = {{2, 2}, {8, 8}, {16, 16}, {24, 24}};
    for (int[] format : formats) {
      // The 2-bit format uses only black and white, and the other formats cycle through all five
      // colours.
      int colours = format[0] == 2 ? 2 : COLOURS.length;
      // The 24-bit picture is noise, which deflates to more than its raw size.
      java.util.Random noise = new java.util.Random(format[0]);
      for (int i = 0; i < image.length; i++) {
        // The index i/3 + i/WIDTH changes colour every three pixels and shifts the pattern by one
        // each row, so no block is a flat colour. The 24-bit case gets random opaque colours from
        // a seed fixed per format.
        image[i] = format[0] == 24 ? 0xff000000 | noise.nextInt() : COLOURS[(i / 3 + i / WIDTH) % colours];
      }
      scraper.setScreenFormat(ThinScreenFormat.fromCode(format[0]));
      scraper.startScraping(false);
      int blocks = 0;
      for (ThinMessage message; (message = sent.poll(10, TimeUnit.SECONDS)).getType() != ThinMessageType.thinScreenUpdateFlush; ) {
        if (message.getType() != ThinMessageType.thinScreenUpdate) {
          continue;
        }
        CompactDataInputStream update = new CompactDataInputStream(message.getPayload());
        // The payload holds a leading byte, then x, y, w and h as var-ints, then the format code.
        // Next come a byte array that is skipped here and the deflated pixel bytes.
        update.readUnsignedByte();
        int x = update.readVarInt();
        int y = update.readVarInt();
        int w = update.readVarInt();
        int h = update.readVarInt();
        // The code is the bit depth with bit 0 set, the same odd code that the decoder tests below
        // pair with the compressed flag.
        assertEquals(format[0] | 1, update.readUnsignedByte());
        update.readByteArray();
        PixelInputStream pixels = new PixelInputStream(new InflaterInputStream(new ByteArrayInputStream(update.readByteArray())));
        int[] expected = new int[w * h];
        for (int row = 0; row < h; row++) {
          // Each block row is copied from image at (y+row)*WIDTH+x. For example, a block at 64,0
          // of width 6 takes image[64..69] for row 0.
          System.arraycopy(image, (y + row) * WIDTH + x, expected, row * w, w);
        }
        assertArrayEquals("block " + x + "," + y + " in " + format[0] + " bits", expected, pixels.readPixels(format[1], w * h));
        blocks++;
      }
      assertEquals(4, blocks);
    }
    scraper.stop();
  }

  @Test
  public void aFrameAskedForWhileOneIsEncodedFollowsAtOnce() throws Exception {
    Scraper scraper = new Scraper();
    BlockingQueue<ThinMessage> sent = scrapeTo(scraper);
    scraper.setScreenFormat(ThinScreenFormat.fromCode(16));
    scraper.gate = new CountDownLatch(1);
    scraper.startScraping(false);
    // The test waits until the first grab is parked at the gate, then asks for another frame while
    // that one is in progress.
    scraper.grabbed.acquire();
    scraper.startScraping(true);
    long asked = System.currentTimeMillis();
    scraper.gate.countDown();
    for (int flushes = 0; flushes < 2; ) {
      if (sent.poll(10, TimeUnit.SECONDS).getType() == ThinMessageType.thinScreenUpdateFlush) {
        flushes++;
      }
    }
    // Both flushes must arrive within 2.5 s of the request, so the second frame has to follow at
    // once rather than on a later cycle.
    assertTrue(System.currentTimeMillis() - asked < 2500);
    scraper.stop();
  }

  @Test
  public void blockDecoderReadsAStripInEveryFormat() throws Exception {
    for (int code : new int[] {2, 3, 8, 9, 16, 17, 24, 25}) {
      // Bit 0 is masked off before dividing, so codes 2, 3, 8 and 9 give 1 byte per pixel and 17
      // gives 16/8 = 2. Math.max lifts 2/8 = 0 to 1.
      int bytes = Math.max(1, (code & ~1) / 8);
      ByteArrayOutputStream data = new ByteArrayOutputStream();
      if ((code & 1) != 0) {
        // Odd codes get a leading 192 byte, matching the compressed flag passed to the decoder.
        data.write(192);
      }
      data.write(0);
      // Two pixels follow the 0 byte: the first is all 0xff bytes and the second all zero, which
      // decode to opaque white and black in every format.
      for (int i = 0; i < bytes * 2; i++) {
        data.write(i < bytes ? 0xff : 0);
      }
      List<int[]> blocks = new ArrayList<>();
      BlockDecoder.decodeStream(3, 4, 2, 1, ThinScreenFormat.fromCode(code), (code & 1) != 0,
          new DataInputStream(new ByteArrayInputStream(data.toByteArray())),
          (x, y, w, h, format, block) -> blocks.add(new int[] {x, y, w, h, block.getPixels()[0], block.getPixels()[1]}));
      assertArrayEquals("format " + code, new int[] {3, 4, 2, 1, 0xffffffff, 0xff000000}, blocks.get(0));
    }
  }

  /** A deflated block whose header arrives from the network a byte at a time. */
  @Test
  public void blockDecoderReadsADeflatedBlockGivenAByteAtATime() throws Exception {
    // The raw strip is a 0 byte, then two 16-bit pixels, white then black, in the same layout the
    // previous test builds for code 16.
    ByteArrayOutputStream raw = new ByteArrayOutputStream();
    raw.write(new byte[] {0, (byte) 0xff, (byte) 0xff, 0, 0});
    ByteArrayOutputStream deflated = new ByteArrayOutputStream();
    try (java.util.zip.DeflaterOutputStream out = new java.util.zip.DeflaterOutputStream(deflated)) {
      out.write(raw.toByteArray());
    }
    ByteArrayOutputStream data = new ByteArrayOutputStream();
    // 193 is 192 with bit 0 set. The deflated length follows as four little-endian bytes, which
    // works here because the deflated size of five bytes stays below 256.
    data.write(193);
    data.write(new byte[] {(byte) deflated.size(), 0, 0, 0});
    data.write(deflated.toByteArray());
    // read returns at most one byte per call and available reports 0, so the decoder must keep
    // reading until the header and the deflated bytes are complete.
    InputStream trickle = new FilterInputStream(new ByteArrayInputStream(data.toByteArray())) {
      @Override public int read(byte[] b, int off, int len) throws java.io.IOException {
        return super.read(b, off, Math.min(len, 1));
      }
      @Override public int available() {
        return 0;
      }
    };
    List<int[]> blocks = new ArrayList<>();
    BlockDecoder.decodeStream(0, 0, 2, 1, ThinScreenFormat.fromCode(17), true, new DataInputStream(new BufferedInputStream(trickle)),
        (x, y, w, h, format, block) -> blocks.add(block.getPixels()));
    assertArrayEquals(new int[] {0xffffffff, 0xff000000}, blocks.get(0));
  }
}
