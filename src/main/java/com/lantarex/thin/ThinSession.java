/*
 * Central object of one thin-protocol session. Incoming messages enter through dispatchMessage,
 * which handles the control, ping and compression types itself and passes whatever it leaves
 * unhandled to its observers, such as the atom table and the file handler. Outgoing messages are
 * serialized by send and posted as bytes on the outgoing bus, whose subscribers do the actual
 * writing. Byte arrays and paths travel as one-byte atom ids through the owned AtomTable.
 */
package com.lantarex.thin;

import com.lantarex.utility.events.OneArgEventBus;
import com.lantarex.utility.events.TwoArgEventBus;
import com.lantarex.utility.holder.ValueHolder;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.stream.Codec;
import com.lantarex.utility.stream.CompactDataInputStream;
import com.lantarex.utility.stream.CompactDataOutputStream;
import com.lantarex.utility.stream.DelegatingInputStream;

import java.io.IOException;
import java.util.Observable;

  /**
   * Encapsulates the state for a logical thin protocol session.
   */
  public abstract class ThinSession extends Observable {
  private   Codec                  protocol      = null;
  private   DelegatingInputStream  decompressor    = null;
  /**
   * Target for quit messages; it starts as this session and is never changed here, so sendQuit and
   * sendPreQuit end in this session's send.
   */
  private   ThinSession            sink          = this;
  public final OneArgEventBus      quitEvents    = new OneArgEventBus();
  public final TwoArgEventBus      initEvents    = new TwoArgEventBus();
  public final OneArgEventBus      pongEvents    = new OneArgEventBus();
  /**
   * Receives each serialized outgoing message as a byte array; nothing in this class writes to a
   * transport directly.
   */
  public OneArgEventBus            outgoing              = new OneArgEventBus();
  /**
   * Built during field initialization, so the atom table is registered as an observer before any
   * other observer can be added.
   */
  private AtomTable                atoms                 = new AtomTable(this);

  
  ThinSession(Codec protocol) {
    this.protocol = protocol;
    this.initEvents.suspend();
  }
  
  final Codec getProtocol() {
    return this.protocol;
  }

  /**
   * Resolves an incoming atom id to text through the received table; because the id is an unsigned
   * byte, it always falls within the 256 slots.
   */
  public final String readPath(CompactDataInputStream stream) throws IOException {
    int atomId =  stream.readUnsignedByte();
    return this.atoms.getAtomText(atomId);
  }

  /**
   * All three response senders wrap a thinResponse with the request id and a type tag; int and
   * error payloads are a single varint, and raw payloads pass through unchanged.
   */
  public final void sendIntResponse(int requestId, int response) throws IOException {
    CompactDataOutputStream outbuf = new CompactDataOutputStream();
    outbuf.writeVarInt(response);
    this.send(new ThinMessage(ThinMessageType.thinResponse, requestId, outbuf.toByteArray(), ThinResponseType.RESPONSE_INT));
  }

  public final void sendErrorResponse(int requestId, ThinErrorCode errorCode) throws IOException {
    CompactDataOutputStream outbuf = new CompactDataOutputStream();
    outbuf.writeVarInt(errorCode.getCode());
    this.send(new ThinMessage(ThinMessageType.thinResponse, requestId, outbuf.toByteArray(), ThinResponseType.RESPONSE_ERRORCODE));
  }

  public final void sendRawResponse(int requestId, byte[] data) throws IOException {
    this.send(new ThinMessage(ThinMessageType.thinResponse, requestId, data, ThinResponseType.RESPONSE_RAW));
  }

  private Object  logSource                    = this;

  /**
   * Handles an incoming thin message by updating the client environment if needed, decompressing if needed, and event handling.
   * 
   * @param msg The incoming message.
   */
  public final void dispatchMessage(ThinMessage msg) {
    if (!msg.isHandled()) {
      try {
        switch (msg.getType()) {
          case thinControlQuit : {
            Logger.getInstance().logDebug(logSource, "Recieved thinControlQuit, and firing eventControlQuit.");
            msg.setHandled(true);
            CompactDataInputStream inbuf  = new CompactDataInputStream(msg.getPayload());
            // The quit is echoed back to the peer with the same text before quitEvents subscribers
            // are told.
            String message = inbuf.readString();
            this.sendQuit(message);
            this.quitEvents.post(message);
            Logger.getInstance().logDebug(logSource, new StringBuilder().append("eventControlQuit was fired with the following parameters: message: ").append(((message != null) ? (new StringBuilder().append("\"").append(message.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")).append("\"").toString()) : "null")).append(";").toString());
            break;
          }
          case thinControlNeedEnvironment : {
            Logger.getInstance().logDebug(logSource, "Recieved thinControlNeedEnvironment, and firing eventControlNeedEnvironment.");
            msg.setHandled(true);
            CompactDataInputStream inbuf   = new CompactDataInputStream(msg.getPayload());
            Integer key = inbuf.readVarInt();
            EnvironmentVariable variable = EnvironmentVariable.fromCode(key.intValue());
            ValueHolder done = new ValueHolder();
            // Unknown keys are logged and skipped, but the message still counts as handled, so
            // observers never see it.
            if (variable == null) {
              Logger.getInstance().logDebug(logSource, new StringBuilder().append("The enum type ThinEnvironment does not have an enum defined with the value ").append(key).append(" (read in for the \"key\" parameter). Processing of this event (eventControlNeedEnvironment) is being skipped.").toString());
            } else {
              this.initEvents.post(variable, done);
              Logger.getInstance().logDebug(logSource, new StringBuilder().append("eventControlNeedEnvironment was fired with the following parameters: key: ").append(((variable != null) ? ("ThinEnvironment." + variable.name()) : "null")).append(";").toString());
            }
            break;
          }
          case thinControlPong : {
            Logger.getInstance().logDebug(logSource, "Recieved thinControlPong, and firing eventControlPong.");
            msg.setHandled(true);
            CompactDataInputStream inbuf  = new CompactDataInputStream(msg.getPayload());
            Long time = inbuf.readLong();
            // Shift binds after subtraction, so this is half the round trip measured from the
            // echoed timestamp; e.g. a timestamp of 1000 ms received at 1080 ms gives 40.
            Integer pingTime = (int)(System.currentTimeMillis() - time >> 1);
            this.pongEvents.post(pingTime);
            Logger.getInstance().logDebug(logSource, new StringBuilder().append("eventControlPong was fired with the following parameters: pingTime: ").append(((pingTime != null) ? pingTime.toString() : "null")).append(";").toString());
            break;
          }
          case thinControlPing : {
            msg.setHandled(true);
            // The ping payload is echoed unchanged as a pong, so the peer can compute its own
            // round trip from it.
            this.send(new ThinMessage(ThinMessageType.thinControlPong, msg.getPayload()));
            break;
          }
          case thinCompressStream : {
            msg.setHandled(true);
            if (this.decompressor != null) {
              final CompactDataInputStream inbuf = new CompactDataInputStream(msg.getPayload());
              byte[] decompressed = inbuf.readDecompressedBytes(this.decompressor);
              ThinMessage message = new ThinMessage();
              // The expanded bytes must parse as one complete message; a nested thinCompressStream
              // is discarded rather than dispatched, which limits the recursion to one level.
              if (message.parseAll(decompressed) && message.getType() != ThinMessageType.thinCompressStream)
                this.dispatchMessage(message);
            }
            break;
          }
          case thinCompressReset : {
            msg.setHandled(true);
            int compressFlag = (new CompactDataInputStream(msg.getPayload())).readVarInt();
            // Only flag 1 enables decompression; any other value, or a failure to create the
            // decoder, leaves the decompressor null. The same decoder then serves every later
            // stream message until the next reset.
            if (compressFlag == 1) {
              try {
                this.decompressor = this.protocol.decoder();
              } catch (Exception e) {
                this.decompressor = null;
              }
            } else {
              this.decompressor = null;
            }
            break;
          }
        }
      } catch (IOException e) {
        // An IOException thrown after setHandled(true) leaves the message handled, so it is not
        // forwarded to observers.
        Logger.getInstance().logError(logSource, e);
      }
      if (!msg.isHandled()) {
        // setChanged is required because Observable's notifyObservers does nothing unless the
        // changed flag is set; observers receive the message itself as the argument.
        this.setChanged();
        this.notifyObservers(msg);
      }
    }
  }

  public final void writeBytes(CompactDataOutputStream stream, byte[] bytes) throws IOException {
    // Getting the id may first send a thinControlSetAtom, so the peer learns the binding before
    // the byte that refers to it is written.
    int atom = this.atoms.getAtomId(bytes);
    stream.writeRawByte(atom);
  }

  public final void sendPreQuit(Integer timeout) throws IOException {
    Logger.getInstance().logDebug(logSource, new StringBuilder().append("PreControlQuit was called with the following parameters: timeout: ").append(((timeout != null) ? timeout.toString() : "null")).append(";").toString());
    CompactDataOutputStream outbuf = new CompactDataOutputStream();
    outbuf.writeVarInt(timeout);
    this.sink.send(new ThinMessage(ThinMessageType.thinControlQuitPending, outbuf.toByteArray()));
  }

  public final void sendQuit(String message) throws IOException {
    Logger.getInstance().logDebug(logSource, new StringBuilder().append("ControlQuit was called with the following parameters: message: ").append(((message != null) ? (new StringBuilder().append("\"").append(message.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")).append("\"").toString()) : "null")).append(";").toString());
    CompactDataOutputStream outbuf = new CompactDataOutputStream();
    outbuf.writeString(message);
    this.sink.send(new ThinMessage(ThinMessageType.thinControlQuit, outbuf.toByteArray()));
  }

  public final void send(ThinMessage message) throws IOException {
    this.outgoing.post(message.serialize());
  }

  /**
   * Returns the array stored for the id in the received table as is, without going through text
   * decoding.
   */
  public final byte[] readBytes(CompactDataInputStream stream) throws IOException {
    int atom =  stream.readUnsignedByte();
    return  this.atoms.getAtomBytes(atom);
  }
}
