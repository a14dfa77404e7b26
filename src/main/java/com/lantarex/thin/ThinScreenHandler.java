/*
 * Turns screen-sharing messages from a thin session into events and sends screen requests back.
 * The constructor creates one event bus per kind of notification and registers with the session,
 * which then calls onMessage. Each recognised message type is parsed field by field with
 * CompactDataInputStream, and the values are posted to the matching bus. NSTVRLE updates are
 * handed to BlockDecoder instead, which calls back into the shared ScreenUpdateRelay so each
 * decoded block reaches updateSink. Outgoing messages (get-updates and keyboard events) are built
 * with CompactDataOutputStream, end with the session id written by the session helper, and go out
 * through session.send.
 */
package com.lantarex.thin;

import com.lantarex.thin.codec.BlockDecoder;
import com.lantarex.thin.codec.PixelBlock;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.stream.CompactDataInputStream;
import com.lantarex.utility.stream.CompactDataOutputStream;
import com.lantarex.utility.events.FourArgEventBus;
import com.lantarex.utility.events.OneArgEventBus;
import com.lantarex.utility.events.SevenArgEventBus;
import com.lantarex.utility.events.ThreeArgEventBus;
import com.lantarex.utility.events.TwoArgEventBus;
import com.lantarex.utility.tuple.Pair;
import com.lantarex.utility.tuple.Triple;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;

/**
 * Listeners subscribe to the public buses; each bus is posted with exactly the arguments its post
 * call below passes, in that order, and a bus is only posted after its whole payload has been read
 * without error.
 */
public final class ThinScreenHandler extends MessageObserver {

    public TwoArgEventBus sharingListener;
    /**
     * Only ScreenUpdateRelay.onBlock posts here, once per decoded block; onMessage never posts to
     * it directly.
     */
    public SevenArgEventBus updateSink;
    public SevenArgEventBus copyRectListener;
    public OneArgEventBus flushListener;
    public ThreeArgEventBus sizeListener;
    public TwoArgEventBus monitorListener;
    public ThreeArgEventBus specialActionsListener;
    public FourArgEventBus pointerImageListener;
    public TwoArgEventBus cursorListener;
    public ThreeArgEventBus pointerMoveListener;
    public TwoArgEventBus cacheDeleteListener;
    /**
     * A single relay is reused for every NSTVRLE message; its sessionId field is overwritten
     * before each decode, so blocks are tagged with the id of the message being decoded.
     */
    ScreenUpdateRelay nstvUpdateListener;
    private ThinSession session;
    /**
     * Set to this instance and passed to every debug log call as the source.
     */
    private Object logSource;

    /**
     * Observes the session for the screen an agent shares with the device.
     */
    public ThinScreenHandler(ThinSession session) {
        this.session = session;
        this.logSource = this;
        this.sharingListener = new TwoArgEventBus();
        this.updateSink = new SevenArgEventBus();
        this.copyRectListener = new SevenArgEventBus();
        this.flushListener = new OneArgEventBus();
        this.sizeListener = new ThreeArgEventBus();
        this.monitorListener = new TwoArgEventBus();
        this.specialActionsListener = new ThreeArgEventBus();
        this.pointerImageListener = new FourArgEventBus();
        this.cursorListener = new TwoArgEventBus();
        this.pointerMoveListener = new ThreeArgEventBus();
        this.cacheDeleteListener = new TwoArgEventBus();
        this.nstvUpdateListener = new ScreenUpdateRelay();
        // The relay needs its owner set before any decode, since onBlock reaches updateSink
        // through it.
        this.nstvUpdateListener.owner = this;
        // Registration comes last so every bus and the relay exist before the session can call
        // onMessage.
        session.addObserver(this);
    }

    /**
     * Reads a count, then for each monitor an id and two corner points. Each entry becomes
     * Triple(id, Pair(startX, startY), Pair(endX, endY)). A count of zero or below skips the loop
     * and returns an empty list.
     */
    private static ArrayList readMonitors(CompactDataInputStream outerIn) throws IOException {
        ArrayList result = new ArrayList();
        int count = outerIn.readVarInt();
        for (int i = 0; i < count; i++) {
            byte[] id = outerIn.readByteArray();
            int startX = outerIn.readVarInt();
            int startY = outerIn.readVarInt();
            int endX = outerIn.readVarInt();
            int endY = outerIn.readVarInt();
            result.add(new Triple(id, new Pair(Integer.valueOf(startX), Integer.valueOf(startY)), new Pair(Integer.valueOf(endX), Integer.valueOf(endY))));
        }
        return result;
    }

    /**
     * Sends thinScreenGetUpdates with the incremental flag first and the session id after it;
     * onMessage sends false when sharing starts and true after each flush.
     */
    private void sendGetUpdates(Boolean incremental, byte[] sessionid) throws IOException {
        Logger.getInstance().logDebug(logSource, "ScreenGetUpdates was called with the following parameters: incremental: "
                + ((incremental != null) ? (incremental.booleanValue() ? "true" : "false") : "null")
                + "; sessionId: "
                + ((sessionid != null) ? "byte[" + sessionid.length + "]" : "null")
                + ";");
        CompactDataOutputStream payload = new CompactDataOutputStream();
        payload.writeBoolean(incremental);
        session.writeBytes(payload, sessionid);
        session.send(new ThinMessage(ThinMessageType.thinScreenGetUpdates, payload.toByteArray()));
    }

    @Override
    protected final void onMessage(ThinMessage msg) {
        // A message another observer already handled is left alone.
        if (msg.isHandled()) {
            return;
        }
        try {
            switch (msg.getType()) {
                case thinScreenSharingStarted: {
                    Logger.getInstance().logDebug(logSource, "Recieved thinScreenSharingStarted, and firing eventScreenSharingStarted.");
                    // The message is marked handled before parsing, so it stays handled even if
                    // reading the payload throws and the catch below only logs the error.
                    msg.setHandled(true);
                    CompactDataInputStream in = new CompactDataInputStream(msg.getPayload());
                    byte[] sessionId = session.readBytes(in);
                    Boolean started = in.readBoolean();
                    // A non-incremental update request goes out only when sharing reports started
                    // as true, and it is sent before sharing listeners are notified.
                    if (started) {
                        sendGetUpdates(Boolean.valueOf(false), sessionId);
                    }
                    sharingListener.post(sessionId, started);
                    Logger.getInstance().logDebug(logSource,
                            "eventScreenSharingStarted was fired with the following parameters: sessionId: "
                            + ((sessionId != null) ? "byte[" + sessionId.length + "]" : "null")
                            + "; started: "
                            + ((started != null) ? (started.booleanValue() ? "true" : "false") : "null")
                            + ";");
                    break;
                }

                case thinScreenUpdateV1:
                case thinScreenUpdate:
                case thinScreenUpdateNSTVRLE:
                case thinScreenUpdateCache: {
                    Logger.getInstance().logDebug(logSource,
                        "Recieved thinScreenUpdateV1, thinScreenUpdate, thinScreenUpdateNSTVRLE, thinScreenUpdateCache, and firing eventScreenUpdate.");
                    msg.setHandled(true);
                    CompactDataInputStream in = new CompactDataInputStream(msg.getPayload());
                    ThinMessageType type = msg.getType();
                    switch (type) {
                        case thinScreenUpdateNSTVRLE: {
                            byte[] id = session.readBytes(in);
                            Integer x = in.readVarInt();
                            Integer y = in.readVarInt();
                            Integer originWidth = in.readVarInt();
                            Integer originHeight = in.readVarInt();
                            // The single unsigned byte is mapped to a ThinScreenFormat that is
                            // passed through to the decoder for every block.
                            ThinScreenFormat bestFormat = ThinScreenFormat.fromCode(in.readUnsignedByte());
                            boolean available = true;
                            // Length of the pixel data that follows; it is used only to locate the
                            // flags stored after that data.
                            int dataLength = in.readVarInt();
                            // Peek at the flags that follow the pixel data without consuming it
                            if (in.available() > dataLength) {
                                // The read limit covers the skipped pixel data plus room for the
                                // flags read after it, so reset can return to the start of the
                                // pixel data. Example: with dataLength 100 and 102 bytes left, the
                                // first flag is read and discarded, and the second becomes
                                // available. With 101 bytes left, only the first is read and
                                // available stays true.
                                in.mark(dataLength + 10);
                                in.skip(dataLength);
                                in.readBoolean();
                                // The second flag is optional; when the payload ends after the
                                // first one, available keeps its default of true.
                                if (in.available() > 0) {
                                    available = in.readBoolean();
                                }
                                // Rewinds to the start of the pixel data so the decoder reads it
                                // as if the peek never happened.
                                in.reset();
                            }
                            // This must be set before decodeStream, because the relay tags every
                            // block it receives with this field.
                            nstvUpdateListener.sessionId = id;
                            // The decoder consumes the pixel data from the rewound stream and
                            // calls the relay once per decoded block.
                            BlockDecoder.decodeStream(x, y, originWidth, originHeight, bestFormat, available, in,
                                nstvUpdateListener);
                            break;
                        }

                    default:
                        // Only NSTVRLE updates are decoded; the other kinds are dropped.
                        Logger.getInstance().logDebug(logSource, "Not decoding " + type.name());
                    }
                    break;
                }

                case thinScreenUpdateNSTVCopyRect: {
                    Logger.getInstance().logDebug(logSource, "Recieved thinScreenUpdateNSTVCopyRect, and firing eventScreenCopyRect.");
                    msg.setHandled(true);
                    CompactDataInputStream in = new CompactDataInputStream(msg.getPayload());
                    byte[] sessionId = session.readBytes(in);
                    // The first four values are the rectangle and the last two are its new
                    // position; they are posted in exactly this read order.
                    Integer x = in.readVarInt();
                    Integer y = in.readVarInt();
                    Integer width = in.readVarInt();
                    Integer height = in.readVarInt();
                    Integer newX = in.readVarInt();
                    Integer newY = in.readVarInt();
                    copyRectListener.post(sessionId, x, y, width, height, newX, newY);
                    Logger.getInstance().logDebug(logSource,
                        "eventScreenCopyRect was fired with the following parameters: sessionId: "
                        + ((sessionId != null) ? "byte[" + sessionId.length + "]" : "null")
                        + "; x: " + ((x != null) ? x.toString() : "null")
                        + "; y: " + ((y != null) ? y.toString() : "null")
                        + "; width: " + ((width != null) ? width.toString() : "null")
                        + "; height: " + ((height != null) ? height.toString() : "null")
                        + "; new_x: " + ((newX != null) ? newX.toString() : "null")
                        + "; new_y: " + ((newY != null) ? newY.toString() : "null")
                        + ";");
                    break;
                }

                case thinScreenUpdateFlush: {
                    Logger.getInstance().logDebug(logSource, "Recieved thinScreenUpdateFlush, and firing eventScreenUpdateFlush.");
                    msg.setHandled(true);
                    CompactDataInputStream in = new CompactDataInputStream(msg.getPayload());
                    byte[] sessionId = session.readBytes(in);
                    // An incremental update request is sent before flush listeners run, so the
                    // next round of updates is already requested when they are notified.
                    sendGetUpdates(Boolean.valueOf(true), sessionId);
                    flushListener.post(sessionId);
                    Logger.getInstance().logDebug(logSource,
                        "eventScreenUpdateFlush was fired with the following parameters: sessionId: "
                        + ((sessionId != null) ? "byte[" + sessionId.length + "]" : "null")
                        + ";");
                    break;
                }

                case thinScreenSetSize: {
                    Logger.getInstance().logDebug(logSource, "Recieved thinScreenSetSize, and firing eventScreenSetSize.");
                    msg.setHandled(true);
                    CompactDataInputStream in = new CompactDataInputStream(msg.getPayload());
                    // Unlike the other messages, width and height come before the session id in
                    // this payload, and the bus receives them in the same order.
                    Integer width = in.readVarInt();
                    Integer height = in.readVarInt();
                    byte[] sessionId = session.readBytes(in);
                    sizeListener.post(width, height, sessionId);
                    Logger.getInstance().logDebug(logSource,
                        "eventScreenSetSize was fired with the following parameters: width: "
                        + ((width != null) ? width.toString() : "null")
                        + "; height: " + ((height != null) ? height.toString() : "null")
                        + "; sessionId: " + ((sessionId != null) ? "byte[" + sessionId.length + "]" : "null")
                        + ";");
                    break;
                }

                case thinScreenSetMonitors: {
                    Logger.getInstance().logDebug(logSource, "Recieved thinScreenSetMonitors, and firing eventScreenSetMonitors.");
                    msg.setHandled(true);
                    CompactDataInputStream in = new CompactDataInputStream(msg.getPayload());
                    byte[] sessionId = session.readBytes(in);
                    ArrayList monitors = readMonitors(in);
                    // An empty monitor list is not posted, so monitor listeners only ever receive
                    // at least one entry.
                    if (!monitors.isEmpty()) {
                        monitorListener.post(sessionId, monitors);
                    }
                    Logger.getInstance().logDebug(logSource,
                        "eventScreenSetMonitors was fired with the following parameters: sessionId: "
                        + ((sessionId != null) ? "byte[" + sessionId.length + "]" : "null")
                        + "; monitors: " + ((monitors != null) ? monitors.toString() : "null")
                        + ";");
                    break;
                }

                case thinScreenSetSpecialActions: {
                    Logger.getInstance().logDebug(logSource, "Recieved thinScreenSetSpecialActions, and firing eventScreenSetSpecialActions.");
                    msg.setHandled(true);
                    CompactDataInputStream in = new CompactDataInputStream(msg.getPayload());
                    byte[] sessionId = session.readBytes(in);
                    String actions = in.readString();
                    // Merge is an optional trailing field; a payload that ends after the actions
                    // string yields false.
                    Boolean merge = Boolean.valueOf(false);
                    if (in.available() > 0) {
                        merge = Boolean.valueOf(in.readBoolean());
                    }
                    specialActionsListener.post(sessionId, actions, merge);
                    // Backslashes are escaped before quotes and newlines so the backslashes added
                    // by the later replacements are not doubled.
                    Logger.getInstance().logDebug(logSource,
                            "eventScreenSetSpecialActions was fired with the following parameters: sessionId: "
                            + ((sessionId != null) ? "byte[" + sessionId.length + "]" : "null")
                            + "; actions: "
                            + ((actions != null)
                               ? "\"" + actions.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\""
                               : "null")
                            + "; merge: "
                            + ((merge != null) ? (merge.booleanValue() ? "true" : "false") : "null")
                            + ";");
                    break;
                }

                case thinScreenPointerImageChanged: {
                    Logger.getInstance().logDebug(logSource, "Recieved thinScreenPointerImageChanged, and firing eventScreenPointerImageChanged.");
                    msg.setHandled(true);
                    CompactDataInputStream in = new CompactDataInputStream(msg.getPayload());
                    byte[] sessionId = session.readBytes(in);
                    byte[] pointerId = session.readBytes(in);
                    // When the payload ends after the pointer id, it carries no image, and only
                    // the cursor switch is posted.
                    if (in.available() == 0) {
                        cursorListener.post(sessionId, pointerId);
                    } else {
                        // The first two values are the hotspot position posted with the image; the
                        // next two are the image size.
                        int x = in.readVarInt();
                        int y = in.readVarInt();
                        int width = in.readVarInt();
                        int height = in.readVarInt();
                        ByteBuffer bytes = ByteBuffer.wrap(in.readByteArray());
                        // The byte order must be set before asIntBuffer, because the view takes
                        // the buffer's current order when it is created; each four bytes become
                        // one pixel int.
                        bytes.order(ByteOrder.LITTLE_ENDIAN);
                        IntBuffer intBuffer = bytes.asIntBuffer();
                        // The product is taken in long to avoid int overflow. For example, 65536 x
                        // 65536 wraps to 0 as an int and would pass, but as a long it is
                        // 4294967296 and is rejected. A 32 x 32 image needs at least 1024 ints,
                        // which is 4096 bytes.
                        if (width < 0 || height < 0 || (long) width * (long) height > intBuffer.remaining()) {
                            throw new IOException("Pointer image size " + width + "x" + height
                                                  + " does not match pixel data of " + intBuffer.remaining() + " pixels");
                        }
                        // The pixels are copied into a heap buffer so array() returns a plain int
                        // array. Its length is every remaining int, which can exceed width times
                        // height.
                        IntBuffer pixels = IntBuffer.allocate(intBuffer.remaining());
                        pixels.put(intBuffer);
                        Pair hotspot = new Pair(Integer.valueOf(x), Integer.valueOf(y));
                        PixelBlock block = new PixelBlock(width, height, pixels.array());
                        pointerImageListener.post(sessionId, pointerId, hotspot, block);
                        // The cursor listener fires in both branches, after the image has been
                        // posted when one is present.
                        cursorListener.post(sessionId, pointerId);
                    }
                    break;
                }

                case thinScreenPointerMoved: {
                    Logger.getInstance().logDebug(logSource, "Recieved thinScreenPointerMoved, and firing eventScreenPointerMoved.");
                    msg.setHandled(true);
                    CompactDataInputStream in = new CompactDataInputStream(msg.getPayload());
                    byte[] sessionId = session.readBytes(in);
                    Integer x = in.readVarInt();
                    Integer y = in.readVarInt();
                    pointerMoveListener.post(sessionId, x, y);
                    Logger.getInstance().logDebug(logSource,
                        "eventScreenPointerMoved was fired with the following parameters: sessionId: "
                        + ((sessionId != null) ? "byte[" + sessionId.length + "]" : "null")
                        + "; x: " + ((x != null) ? x.toString() : "null")
                        + "; y: " + ((y != null) ? y.toString() : "null")
                        + ";");
                    break;
                }

                case thinScreenCacheDelete: {
                    Logger.getInstance().logDebug(logSource, "Recieved thinScreenCacheDelete, and firing eventCacheDelete.");
                    msg.setHandled(true);
                    CompactDataInputStream in = new CompactDataInputStream(msg.getPayload());
                    byte[] sessionId = session.readBytes(in);
                    // The cache id is read with the stream's own byte-array reader, not the
                    // session helper used for session ids.
                    byte[] cacheId = in.readByteArray();
                    cacheDeleteListener.post(sessionId, cacheId);
                    throw new UnsupportedOperationException("Not yet implemented.");
                }

            default:
                // Unrecognised types are left unhandled so other observers can still take them.
                msg.setHandled(false);
                break;
            }
        } catch (Exception e) {
            // Any exception from parsing, decoding or sending is logged here and not rethrown to
            // the session.
            Logger.getInstance().logError(this, e);
        }
    }

    /**
     * Sends a thinScreenKeyboardEvent; unlike onMessage, failures from the stream or the send are
     * thrown to the caller.
     */
    public final void sendKeyboard(Integer xkeycode, Boolean down, byte[] sessionid) throws IOException {
        Logger.getInstance().logDebug(logSource, "ScreenKeyboard was called with the following parameters: xkeycode: "
                + ((xkeycode != null) ? xkeycode.toString() : "null")
                + "; down: "
                + ((down != null) ? (down.booleanValue() ? "true" : "false") : "null")
                + "; sessionId: "
                + ((sessionid != null) ? "byte[" + sessionid.length + "]" : "null")
                + ";");
        CompactDataOutputStream payload = new CompactDataOutputStream();
        // The key code comes first, then the down flag, then the session id, which is the order
        // the payload is written in.
        payload.writeVarInt(xkeycode);
        payload.writeBoolean(down);
        session.writeBytes(payload, sessionid);
        session.send(new ThinMessage(ThinMessageType.thinScreenKeyboardEvent, payload.toByteArray()));
    }
}
