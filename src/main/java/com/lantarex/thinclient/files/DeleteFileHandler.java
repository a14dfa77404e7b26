/*
 * Answers a delete request with ENONE or EIO in the caller's result holder.
 */
package com.lantarex.thinclient.files;

import com.lantarex.thin.ThinErrorCode;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.events.TwoArgHandler;
import com.lantarex.utility.holder.ValueHolder;

import java.io.File;

final class DeleteFileHandler extends TwoArgHandler {
   final FileService fileService;

   DeleteFileHandler(FileService fileService) {
      this.fileService = fileService;
   }

   @Override
   public final void invoke(Object arg1, Object arg2) {
      String path = (String)arg1;
      ValueHolder results = (ValueHolder)arg2;

      FileService f = this.fileService;
      ThinErrorCode result = ThinErrorCode.EIO;
      File f1 = new File(path);
      // File.delete returns false for a missing file or a non-empty directory, among other cases.
      // Each failure is reported as EIO, with a warning logged under the FileService.
      if (f1.delete()) {
         result = ThinErrorCode.ENONE;
      } else {
         Logger.getInstance().logWarning(f, "Could not delete " + path + " (reason unknown)");
      }

      results.setValue(result);

   }
}
