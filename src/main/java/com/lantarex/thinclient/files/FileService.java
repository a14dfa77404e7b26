/*
 * Serves file requests for the thin client. registerHandlers subscribes one handler per request
 * kind, all sharing one BatchingDispatcher, and each handler writes its result into holders passed
 * with the request. Read, write and truncate go through the static helpers here, which throw
 * IOException on failure; their handlers catch it and turn it into a ThinErrorCode with
 * translateError. Delete, rename, make-directory and list call java.io.File directly and report
 * EIO on failure.
 */
package com.lantarex.thinclient.files;

import com.lantarex.thin.ThinErrorCode;
import com.lantarex.thin.ThinFileHandler;
import com.lantarex.utility.misc.ArrayUtils;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.events.ActivityController;
import com.lantarex.utility.events.BatchingDispatcher;
import com.lantarex.utility.holder.ValueHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class FileService {
   private ThinFileHandler fileHandler;
   private ActivityController controller;

   public FileService(ThinFileHandler files, ActivityController threadController) {
      this.fileHandler = files;
      this.controller = threadController;
   }

   protected static ThinErrorCode readFile(String path, int offset, int length, ValueHolder dataHolder) throws IOException {
      File f = new File(path);
      FileChannel srcChannel = null;

      ThinErrorCode result;
      try {
         // Negative values are rejected before the file is opened, so they take the same
         // translateError path as a missing file.
         if (offset < 0 || length < 0) {
            throw new IOException("Invalid read range: offset=" + offset + ", length=" + length);
         }

         srcChannel = (new FileInputStream(f)).getChannel();
         // Example: a 100-byte file read at offset 90 with length 50 gives a 10-byte buffer, while
         // offset 150 gives an empty one.
         long remaining = Math.max(0L, srcChannel.size() - (long)offset);
         byte[] data = new byte[(int)Math.min((long)length, remaining)];
         int bytesRead = srcChannel.read(ByteBuffer.wrap(data), (long)offset);
         // A short read, including -1 at end of file, trims the buffer to the bytes actually read,
         // never below zero length.
         if (data.length <= bytesRead) {
            dataHolder.setValue(data);
         } else {
            byte[] trimmedData = ArrayUtils.copyOf(data, Math.max(bytesRead, 0));
            dataHolder.setValue(trimmedData);
         }

         result = ThinErrorCode.ENONE;
      } finally {
         if (srcChannel != null) {
            srcChannel.close();
         }

      }

      return result;
   }

   protected static ThinErrorCode truncateFile(String path, Integer bytes) throws IOException {
      File f = new File(path);
      FileChannel srcChannel = null;

      ThinErrorCode result;
      try {
         // Mode rw creates a missing file, and FileChannel.truncate leaves a file unchanged when
         // the size is at least its current length, so this call can only shrink a file.
         srcChannel = (new RandomAccessFile(f, "rw")).getChannel();
         srcChannel.truncate((long)bytes.intValue());
         result = ThinErrorCode.ENONE;
      } finally {
         if (srcChannel != null) {
            srcChannel.close();
         }

      }

      return result;
   }

   protected static ThinErrorCode writeFile(String path, Integer offset, byte[] bytes) throws IOException {
      RandomAccessFile raf = null;
      FileChannel srcChannel = null;
      File f = new File(path);

      ThinErrorCode result;
      try {
         raf = new RandomAccessFile(f, "rw");
         srcChannel = raf.getChannel();
         // Writing past the end grows the file; FileChannel leaves the bytes between the old end
         // and the offset unspecified.
         srcChannel.write(ByteBuffer.wrap(bytes), (long)offset.intValue());
         result = ThinErrorCode.ENONE;
      } finally {
         if (srcChannel != null) {
            srcChannel.close();
         }

         if (raf != null) {
            raf.close();
         }

      }

      return result;
   }

   // Maps the error code named in the exception message, falling back to EIO.
   protected final ThinErrorCode translateError(IOException ex) {
      Logger.getInstance().logError(this, ex);
      String msg = ex.getMessage();
      ThinErrorCode[] codes = ThinErrorCode.values();
      int count = codes.length;

      ThinErrorCode value;
      // When several code names occur in the message, declaration order decides, since the first
      // match returns. The error is always logged before matching.
      for(int index = 0; index < count; ++index) {
         value = codes[index];
         if (msg != null && msg.contains(value.name())) {
            return value;
         }
      }

      value = ThinErrorCode.EIO;
      return value;
   }

   public final void registerHandlers() {
      BatchingDispatcher dispatcher = new BatchingDispatcher();
      this.fileHandler.getDirEvents.subscribeFlag(this.controller, new ListFilesHandler(this), dispatcher);
      this.fileHandler.getFileEvents.subscribeFlag(this.controller, new ReadFileHandler(this), dispatcher);
      this.fileHandler.mkDirEvents.subscribeFlag(this.controller, new MakeDirectoryHandler(this), dispatcher);
      this.fileHandler.putFileEvents.subscribeFlag(this.controller, new WriteFileHandler(this), dispatcher);
      this.fileHandler.removeFileEvents.subscribeFlag(this.controller, new DeleteFileHandler(this), dispatcher);
      this.fileHandler.renameFileEvents.subscribeFlag(this.controller, new RenameFileHandler(this), dispatcher);
      this.fileHandler.truncateFileEvents.subscribeFlag(this.controller, new TruncateFileHandler(this), dispatcher);
   }
}
