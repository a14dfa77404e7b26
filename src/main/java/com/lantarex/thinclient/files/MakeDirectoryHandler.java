/*
 * Answers a make-directory request with ENONE or EIO.
 */
package com.lantarex.thinclient.files;

import com.lantarex.thin.ThinErrorCode;
import com.lantarex.utility.events.TwoArgHandler;
import com.lantarex.utility.holder.ValueHolder;

import java.io.File;

final class MakeDirectoryHandler extends TwoArgHandler {
   final FileService fileService;

   MakeDirectoryHandler(FileService fileService) {
      this.fileService = fileService;
   }

   @Override
   public final void invoke(Object arg1, Object arg2) {
      String path = (String)arg1;
      ValueHolder status = (ValueHolder)arg2;

      FileService f = this.fileService;
      File f1 = new File(path);
      ThinErrorCode result = ThinErrorCode.EIO;
      // mkdir creates only the last path component and returns false if the directory already
      // exists or its parent is missing. Both cases are reported as EIO, without logging.
      if (f1.mkdir()) {
         result = ThinErrorCode.ENONE;
      }

      status.setValue(result);

   }
}
