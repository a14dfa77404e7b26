/*
 * Answers a rename request with ENONE or EIO, logging a warning under the FileService when the
 * rename fails.
 */
package com.lantarex.thinclient.files;

import com.lantarex.thin.ThinErrorCode;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.events.ThreeArgHandler;
import com.lantarex.utility.holder.ValueHolder;

import java.io.File;

final class RenameFileHandler extends ThreeArgHandler {
   final FileService fileService;

   RenameFileHandler(FileService fileService) {
      this.fileService = fileService;
   }

   @Override
   public final void invoke(Object arg1, Object arg2, Object arg3) {
      String path = (String)arg1;
      String newFilePath = (String)arg2;
      ValueHolder results = (ValueHolder)arg3;

      FileService f = this.fileService;
      ThinErrorCode successfullyRenamed = ThinErrorCode.EIO;
      File file = new File(path);
      File target = new File(newFilePath);
      // File.renameTo is platform dependent: it may fail when the target exists or is on another
      // file system, and it gives no reason, so every failure becomes EIO.
      if (file.renameTo(target)) {
         successfullyRenamed = ThinErrorCode.ENONE;
      } else {
         Logger.getInstance().logWarning(f, "Could not rename " + path + " to " + newFilePath + " (reason unknown)");
      }

      results.setValue(successfullyRenamed);

   }
}
