/*
 * Tests the event buses and the UiDelegator dispatcher, plus the var-int encoding of the compact
 * streams. Before each test the delegator becomes the default dispatcher of every EventBus, and it
 * is cleared afterwards, so buses made in one test never dispatch through another test's
 * delegator. Recorder appends each payload and its thread to shared lists that the assertions
 * read.
 */
package com.lantarex.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lantarex.utility.android.AndroidLogger;
import com.lantarex.utility.android.ui.UiDelegator;
import com.lantarex.utility.events.ActivityController;
import com.lantarex.utility.events.EventBus;
import com.lantarex.utility.events.OneArgEventBus;
import com.lantarex.utility.events.OneArgHandler;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.stream.CompactDataInputStream;
import com.lantarex.utility.stream.CompactDataOutputStream;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilityTest {
  private final UiDelegator delegator = new UiDelegator();
  private final ActivityController controller = new ActivityController();
  private final List<Object> received = new ArrayList<Object>();
  private final List<Thread> threads = new ArrayList<Thread>();

  /** Records each payload and the thread it arrived on; async when asked to be. */
  private class Recorder extends OneArgHandler {
    private final boolean async;

    Recorder(boolean async) {
      this.async = async;
    }

    @Override
    public boolean isAsync() {
      return async;
    }

    @Override
    public void invoke(Object arg) {
      received.add(arg);
      threads.add(Thread.currentThread());
    }
  }

  @Before
  public void installDelegator() {
    // The logger is process-wide, so it is set only the first time.
    if (!Logger.isInstalled()) {
      Logger.setInstance(new AndroidLogger());
    }
    EventBus.setDefaultDispatcher(delegator);
  }

  @After
  public void restoreDispatcher() {
    EventBus.setDefaultDispatcher(null);
  }

  @Test
  public void postFromBackgroundThreadIsDeliveredOnMainLooper() throws Exception {
    OneArgEventBus bus = new OneArgEventBus();
    bus.subscribeFlag(controller, new Recorder(false));

    // Posted from a background thread, the event is queued for the main looper. Nothing arrives
    // until the paused Robolectric looper runs it, and then it runs on the main thread.
    Thread poster = new Thread(() -> bus.post("hello"));
    poster.start();
    poster.join();
    assertTrue(received.isEmpty());

    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, received.size());
    assertEquals("hello", received.get(0));
    assertSame(Looper.getMainLooper().getThread(), threads.get(0));
  }

  @Test
  public void asyncDeliveriesWaitForEndOfBatchOthersDoNot() {
    OneArgEventBus held = new OneArgEventBus();
    OneArgEventBus direct = new OneArgEventBus();
    held.subscribeFlag(controller, new Recorder(true));
    direct.subscribeFlag(controller, new Recorder(false));

    // Inside a batch, async handlers are held until endBatch while the others are called at once;
    // after the batch, async deliveries are immediate again.
    delegator.startBatch();
    held.post("held");
    direct.post("direct");
    assertEquals(List.of("direct"), received);

    delegator.endBatch();
    assertEquals(List.of("direct", "held"), received);

    held.post("after");
    assertEquals(List.of("direct", "held", "after"), received);
  }

  @Test
  public void listenersMaySubscribeOthersWhileAnEventIsDelivered() {
    OneArgEventBus bus = new OneArgEventBus();
    // Each of the two handlers subscribes a new Recorder during delivery. The post still yields
    // exactly two entries, so handlers added mid-delivery do not get the event being delivered.
    for (int i = 0; i < 2; i++) {
      bus.subscribeFlag(controller, new OneArgHandler() {
        @Override
        public void invoke(Object arg) {
          received.add(arg);
          bus.subscribeFlag(controller, new Recorder(false));
        }
      });
    }
    bus.post("first");
    assertEquals(List.of("first", "first"), received);
  }

  @Test
  public void varIntRoundTripsThroughCompactStreams() throws Exception {
    // Boundaries of each byte count: 127 fits in one byte and 128 needs two.
    int[] values = {0, 1, 127, 128, 300, 16383, 16384, 2097151, 268435455, Integer.MAX_VALUE};
    CompactDataOutputStream out = new CompactDataOutputStream();
    for (int v : values) {
      out.writeVarInt(v);
    }
    byte[] bytes = out.toByteArray();
    // 0, 1 and 127 take one byte each and 128 takes two, so 300 starts at index 5. 300 = 2 * 128 +
    // 44 is written high group first: 0x80 | 2 = 0x82, then 44 = 0x2c.
    assertArrayEquals(new byte[] {(byte) 0x82, 0x2c}, java.util.Arrays.copyOfRange(bytes, 5, 7));

    CompactDataInputStream in = new CompactDataInputStream(bytes);
    for (int v : values) {
      assertEquals(v, in.readVarInt());
    }
    // Every byte is consumed, so the reads used exactly what was written.
    assertEquals(0, in.available());
  }
}
