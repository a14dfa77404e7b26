/*
 * Serves the file requests of a session. Each incoming file message is decoded and handed to the
 * subscribers of the matching event bus, along with holders they fill in, and the reply carries
 * the message's request id. Paths arrive as one-byte atom ids that the session resolves through
 * its received atom table, so a thinControlSetAtom for that id must have been processed earlier.
 * Successful directory listings and file reads are answered with raw payloads; every other outcome
 * gets an error-code response with whatever code a subscriber left in the result holder. Any
 * IOException while decoding or replying is logged and answered with EIO.
 */
package com.lantarex.thin;

import com.lantarex.utility.events.FiveArgEventBus;
import com.lantarex.utility.events.FourArgEventBus;
import com.lantarex.utility.events.ThreeArgEventBus;
import com.lantarex.utility.events.TwoArgEventBus;
import com.lantarex.utility.holder.ValueHolder;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.stream.Codec;
import com.lantarex.utility.stream.CompactDataInputStream;
import com.lantarex.utility.stream.CompactDataOutputStream;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A message observer that handles the thin protocol's file message group.
 */
public final class ThinFileHandler extends MessageObserver {
  /**
   * Each bus posts the decoded request arguments followed by one or more ValueHolders, and
   * subscribers answer by setting those holders, which the handler reads after post returns; e.g.
   * mkDir posts path and result, while getFile posts path, offset, length, data and status.
   */
  public final TwoArgEventBus    mkDirEvents          = new TwoArgEventBus();
  public final ThreeArgEventBus  getDirEvents         = new ThreeArgEventBus();
  public final FiveArgEventBus   getFileEvents        = new FiveArgEventBus();
  public final FourArgEventBus   putFileEvents        = new FourArgEventBus();
  public final TwoArgEventBus    removeFileEvents     = new TwoArgEventBus();
  public final ThreeArgEventBus  renameFileEvents     = new ThreeArgEventBus();
  public final ThreeArgEventBus  truncateFileEvents   = new ThreeArgEventBus();

  /**
   * Codec taken from the session; it supplies the encoder for file reads and the decoder for file
   * writes.
   */
  private final Codec                  protocol;

  /**
   * Encodes a listing only when result is ENONE: a varint count, then for each entry the name, the
   * combined flag bits as a varint, the size as a varint and the modification value as a fixed
   * int; any other result is sent as an error response and files is ignored.
   */
  private void sendDirListing(int requestId, ArrayList files, ValueHolder result) throws IOException {
    if (result.getValue() == ThinErrorCode.ENONE) {
      CompactDataOutputStream outbuf = new CompactDataOutputStream();
      outbuf.writeVarInt(files.size());
      for (FileEntry entry : (ArrayList<FileEntry>) files) {
        // Names must be single path components: one slash or backslash aborts the whole listing
        // with an IOException, which onMessage turns into an EIO response.
        if (entry.getName().contains("/") || entry.getName().contains("\\")) {
          outbuf.close();
          throw new IOException("File names should not contain slashes");
        } else {
          outbuf.writeString(entry.getName());
          outbuf.writeVarInt(ThinFileFlag.combine(entry.getFlags()));
          outbuf.writeVarInt(entry.getSize());
          outbuf.writeInt(entry.getModified());
        }
      }
      this.session.sendRawResponse(requestId, outbuf.toByteArray());
      outbuf.close();
    } else {
      /* operation failed...*/
      this.session.sendErrorResponse(requestId, (ThinErrorCode)result.getValue());
    }
  }

  /**
   * Session that delivers messages here and carries the replies; it is set once in the
   * constructor.
   */
  private ThinSession session  = null;

  /**
   * Registers with the session before suspending the buses and takes the codec from it; all seven
   * buses start suspended, and none is resumed in this class.
   */
  public ThinFileHandler(ThinSession session) {
    this.session = session;
    this.protocol = session.getProtocol();
    session.addObserver(this);
    this.mkDirEvents.suspend();
    this.getDirEvents.suspend();
    this.getFileEvents.suspend();
    this.putFileEvents.suspend();
    this.removeFileEvents.suspend();
    this.renameFileEvents.suspend();
    this.truncateFileEvents.suspend();
  }

  @Override
  public final void onMessage(ThinMessage msg) {
    // Only messages that no earlier observer has claimed are processed; types outside the file
    // group fall through the switch without touching the handled flag, so they stay unhandled.
    if (!msg.isHandled()) {
      try {
        switch (msg.getType()) {
          case thinFileMkDir : {
            Logger.getInstance().logDebug(logSource, "Recieved thinFileMkDir, and firing eventFileMkDir.");
            msg.setHandled(true);
            CompactDataInputStream inbuf  = new CompactDataInputStream(msg.getPayload());
            // The path is one atom byte looked up in the session's received atom table, not an
            // inline string.
            String path = session.readPath(inbuf);
            ValueHolder result = new ValueHolder();
            this.mkDirEvents.post(path, result);
            // The log escapes backslashes, quotes and newlines so that the quoted path stays on
            // one line.
            Logger.getInstance().logDebug(logSource, new StringBuilder().append("eventFileMkDir was fired with the following parameters: path: ").append(((path != null) ? (new StringBuilder().append("\"").append(path.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")).append("\"").toString()) : "null")).append(";").toString());
            int requestId = msg.getRequestId();
            // Success and failure alike are reported as an error-code response, using whatever
            // code a subscriber stored in result.
            session.sendErrorResponse(requestId, (ThinErrorCode)result.getValue());
            break;
          }
          case thinFileGetDir : {
            Logger.getInstance().logDebug(logSource, "Recieved thinFileGetDir, and firing eventFileGetDir.");
            msg.setHandled(true);
            CompactDataInputStream inbuf  = new CompactDataInputStream(msg.getPayload());
            String path = session.readPath(inbuf);
            // Subscribers append FileEntry objects to this list, and sendDirListing casts each
            // element to FileEntry.
            ArrayList files = new ArrayList();
            ValueHolder result = new ValueHolder();
            this.getDirEvents.post(path, files, result);
            Logger.getInstance().logDebug(logSource, new StringBuilder().append("eventFileGetDir was fired with the following parameters: path: ").append(((path != null) ? (new StringBuilder().append("\"").append(path.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")).append("\"").toString()) : "null")).append(";").toString());
            this.sendDirListing(msg.getRequestId(), files, result);
            break;
          }
          case thinFileGetFile : {
            Logger.getInstance().logDebug(logSource, "Recieved thinFileGetFile, and firing eventFileGetFile.");
            msg.setHandled(true);
            CompactDataInputStream inbuf  = new CompactDataInputStream(msg.getPayload());
            String filePath = session.readPath(inbuf);
            // Offset and length are varints, read in that order after the path atom.
            Integer offset = inbuf.readVarInt();
            Integer length = inbuf.readVarInt();
            ValueHolder data = new ValueHolder();
            ValueHolder status = new ValueHolder();
            this.getFileEvents.post(filePath, offset, length, data, status);
            Logger.getInstance().logDebug(logSource, new StringBuilder().append("eventFileGetFile was fired with the following parameters: filePath: ").append(((filePath != null) ? (new StringBuilder().append("\"").append(filePath.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")).append("\"").toString()) : "null")).append("; offset: ").append(((offset != null) ? offset.toString() : "null")).append("; length: ").append(((length != null) ? length.toString() : "null")).append(";").toString());
            int requestId = msg.getRequestId();
            // The data holder is read only on ENONE; its bytes are compressed with an encoder
            // obtained from the codec and sent as a raw response.
            if (status.getValue() == ThinErrorCode.ENONE) {
              CompactDataOutputStream outbuf = new CompactDataOutputStream();
              outbuf.writeCompressedBytes((byte[])data.getValue(), protocol.encoder());
              session.sendRawResponse(requestId, outbuf.toByteArray());
              outbuf.close();
            } else {
              session.sendErrorResponse(requestId, (ThinErrorCode)status.getValue());
            }
            break;
          }
          case thinFilePutFile : {
            Logger.getInstance().logDebug(logSource, "Recieved thinFilePutFile, and firing eventFilePutFile.");
            msg.setHandled(true);
            CompactDataInputStream inbuf  = new CompactDataInputStream(msg.getPayload());
            String filePath = session.readPath(inbuf);
            Integer offset = inbuf.readVarInt();
            // The rest of the payload after the offset is compressed data, which is expanded with
            // a decoder from the codec before subscribers see it.
            byte[] data = inbuf.readDecompressedBytes(protocol.decoder());
            ValueHolder result = new ValueHolder();
            this.putFileEvents.post(filePath, offset, data, result);
            Logger.getInstance().logDebug(logSource, new StringBuilder().append("eventFilePutFile was fired with the following parameters: filePath: ").append(((filePath != null) ? (new StringBuilder().append("\"").append(filePath.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")).append("\"").toString()) : "null")).append("; offset: ").append(((offset != null) ? offset.toString() : "null")).append("; data: ").append(((data != null) ? ("byte[" + data.length + "]") : "null")).append(";").toString());
            int requestId = msg.getRequestId();
            session.sendErrorResponse(requestId, (ThinErrorCode)result.getValue());
            break;
          }
          case thinFileRemoveFile : {
            Logger.getInstance().logDebug(logSource, "Recieved thinFileRemoveFile, and firing eventFileRemoveFile.");
            msg.setHandled(true);
            CompactDataInputStream inbuf  = new CompactDataInputStream(msg.getPayload());
            String filePath = session.readPath(inbuf);
            ValueHolder result = new ValueHolder();
            this.removeFileEvents.post(filePath, result);
            Logger.getInstance().logDebug(logSource, new StringBuilder().append("eventFileRemoveFile was fired with the following parameters: filePath: ").append(((filePath != null) ? (new StringBuilder().append("\"").append(filePath.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")).append("\"").toString()) : "null")).append(";").toString());
            int requestId = msg.getRequestId();
            session.sendErrorResponse(requestId, (ThinErrorCode)result.getValue());
            break;
          }
          case thinFileRenameFile : {
            Logger.getInstance().logDebug(logSource, "Recieved thinFileRenameFile, and firing eventFileRenameFile.");
            msg.setHandled(true);
            CompactDataInputStream inbuf  = new CompactDataInputStream(msg.getPayload());
            String filePath = session.readPath(inbuf);
            // Unlike the source path, the target path is an inline string rather than an atom id.
            String newFilePath = inbuf.readString();
            ValueHolder result = new ValueHolder();
            this.renameFileEvents.post(filePath, newFilePath, result);
            Logger.getInstance().logDebug(logSource, new StringBuilder().append("eventFileRenameFile was fired with the following parameters: filePath: ").append(((filePath != null) ? (new StringBuilder().append("\"").append(filePath.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")).append("\"").toString()) : "null")).append("; newFilePath: ").append(((newFilePath != null) ? (new StringBuilder().append("\"").append(newFilePath.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")).append("\"").toString()) : "null")).append(";").toString());
            int requestId = msg.getRequestId();
            session.sendErrorResponse(requestId, (ThinErrorCode)result.getValue());
            break;
          }
          case thinFileTruncateFile : {
            Logger.getInstance().logDebug(logSource, "Recieved thinFileTruncateFile, and firing eventFileTruncateFile.");
            msg.setHandled(true);
            CompactDataInputStream inbuf  = new CompactDataInputStream(msg.getPayload());
            String filePath = session.readPath(inbuf);
            Integer offset = inbuf.readVarInt();
            ValueHolder result = new ValueHolder();
            this.truncateFileEvents.post(filePath, offset, result);
            Logger.getInstance().logDebug(logSource, new StringBuilder().append("eventFileTruncateFile was fired with the following parameters: filePath: ").append(((filePath != null) ? (new StringBuilder().append("\"").append(filePath.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n")).append("\"").toString()) : "null")).append("; offset: ").append(((offset != null) ? offset.toString() : "null")).append(";").toString());
            int requestId = msg.getRequestId();
            session.sendErrorResponse(requestId, (ThinErrorCode)result.getValue());
            break;
          }
        }
      } catch (IOException e) {
        // Covers read failures, codec failures and the slash check in sendDirListing; the request
        // still gets an EIO reply, and a failure to send that reply is dropped.
        Logger.getInstance().logError(logSource, e);
        try {
          session.sendErrorResponse(msg.getRequestId(), ThinErrorCode.EIO);
        } catch (IOException ex) {
        }
      }
    }
  }
  
  /**
   * Source object passed to the logger with every debug and error line.
   */
  Object logSource = this;
}
