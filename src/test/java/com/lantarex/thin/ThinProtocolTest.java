/*
 * Exercises ClientSession's outgoing side. recordingSession wires the real compressing and
 * inflating codec and subscribes a handler that parses each sent byte array back into a
 * ThinMessage, so the tests assert on message types and payloads instead of raw bytes. One test
 * checks that an environment value set back to what was last received is not sent; the other
 * checks that a repeated screen block goes out as a cache reference.
 */
package com.lantarex.thin;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lantarex.thinclient.CompressingBuffer;
import com.lantarex.thinclient.InflatingBuffer;
import com.lantarex.utility.android.AndroidLogger;
import com.lantarex.utility.events.ActivityController;
import com.lantarex.utility.events.BatchingDispatcher;
import com.lantarex.utility.events.OneArgHandler;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.stream.BufferingOutputStream;
import com.lantarex.utility.stream.Codec;
import com.lantarex.utility.stream.CompactDataInputStream;
import com.lantarex.utility.stream.CompactDataOutputStream;
import com.lantarex.utility.stream.DelegatingInputStream;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The session's environment and screen cache, as the messages they send show them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThinProtocolTest {
  private final List<ThinMessage> sent = new ArrayList<>();
  private ClientSession session;

  /**
   * A session as the client makes it, whose outgoing messages are parsed into sent on the thread
   * that sends them.
   */
  public static ClientSession recordingSession(Collection<ThinMessage> sent) {
    // setInstance throws for a second, different logger, so one is installed only if none exists
    // yet; that lets several tests call this method.
    if (!Logger.isInstalled()) {
      Logger.setInstance(new AndroidLogger());
    }
    ClientSession session = new ClientSession(new Codec() {
      @Override public BufferingOutputStream encoder() { return new CompressingBuffer(); }
      @Override public DelegatingInputStream decoder() { return new InflatingBuffer(); }
    });
    // Subscribed on outgoing, so every message the session sends is captured.
    session.outgoing.subscribeFlag(new ActivityController(), new OneArgHandler() {
      @Override public void invoke(Object bytes) {
        try {
          ThinMessage message = new ThinMessage();
          message.parseAll((byte[]) bytes);
          sent.add(message);
        } catch (Exception e) {
          // A message that fails to parse fails the test instead of being dropped.
          throw new AssertionError(e);
        }
      }
    }, new BatchingDispatcher());
    return session;
  }

  @Before
  public void setUp() {
    session = recordingSession(sent);
  }

  /**
   * Keeps only the wanted types, in sending order, so other messages cannot disturb the
   * assertions.
   */
  private List<ThinMessageType> sentTypes(ThinMessageType... wanted) {
    List<ThinMessageType> types = new ArrayList<>();
    for (ThinMessage message : sent) {
      if (java.util.Arrays.asList(wanted).contains(message.getType())) {
        types.add(message.getType());
      }
    }
    return types;
  }

  @Test
  public void aValueSetBackBeforeTheFlushIsNotSent() throws Exception {
    EnvironmentManager environment = new EnvironmentManager(session);
    CompactDataOutputStream received = new CompactDataOutputStream();
    received.writeVarInt(1);
    received.writeVarInt(EnvironmentVariable.ENV_USER_NAME.getCode());
    received.writeString("Ann");
    received.writeByteArray(new byte[0]);
    // Simulates the appliance setting the user name to Ann: one entry, its code, the value and an
    // empty byte array.
    session.dispatchMessage(new ThinMessage(ThinMessageType.thinControlSetEnvironment, received.toByteArray()));

    // Bob with false, then Ann with true: by the call with true the value again matches what was
    // received, so nothing goes out.
    environment.set(EnvironmentVariable.ENV_USER_NAME, "Bob", false);
    environment.set(EnvironmentVariable.ENV_USER_NAME, "Ann", true);
    assertEquals(0, sentTypes(ThinMessageType.thinControlSetEnvironment).size());

    // Cy differs, so a message is sent, and its payload starts with the same count, code and value
    // layout as the received one.
    environment.set(EnvironmentVariable.ENV_USER_NAME, "Cy", true);
    CompactDataInputStream payload = new CompactDataInputStream(sent.get(sent.size() - 1).getPayload());
    assertEquals(1, payload.readVarInt());
    assertEquals(EnvironmentVariable.ENV_USER_NAME.getCode(), payload.readVarInt());
    assertEquals("Cy", payload.readString());
  }

  @Test
  public void aBlockSentBeforeGoesAsACacheReferenceForAnEqualSessionId() throws Exception {
    ScreenEventHandler screen = new ScreenEventHandler(session);
    // Both updates carry the same block bytes and the same trailing 42L and differ only in the
    // second argument, 0 versus 64.
    screen.sendScreenUpdate(new byte[] {7}, 0, 0, 1, 1, ThinScreenFormat.fromCode(16), new byte[] {9}, 42L);
    screen.sendScreenUpdate(new byte[] {7}, 64, 0, 1, 1, ThinScreenFormat.fromCode(16), new byte[] {9}, 42L);
    // The first update goes out in full and the second as a cache reference.
    assertEquals(java.util.Arrays.asList(ThinMessageType.thinScreenUpdate, ThinMessageType.thinScreenUpdateCache),
        sentTypes(ThinMessageType.thinScreenUpdate, ThinMessageType.thinScreenUpdateCache));
  }
}
