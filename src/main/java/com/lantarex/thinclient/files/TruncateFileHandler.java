/*
 * Runs a truncate request through FileService.truncateFile, which creates a missing file and only
 * shrinks existing ones.
 */
package com.lantarex.thinclient.files;

import com.lantarex.thin.ThinErrorCode;
import com.lantarex.utility.events.ThreeArgHandler;
import com.lantarex.utility.holder.ValueHolder;

import java.io.IOException;

final class TruncateFileHandler extends ThreeArgHandler {
   final FileService fileService;

   TruncateFileHandler(FileService fileService) {
      this.fileService = fileService;
   }

   @Override
   public final void invoke(Object arg1, Object arg2, Object arg3) {
      String path = (String)arg1;
      Integer fileSize = (Integer)arg2;
      ValueHolder status = (ValueHolder)arg3;

      try {
         FileService f = this.fileService;
         // The status holder receives ENONE on success, or the code that translateError picks from
         // an IOException.
         ThinErrorCode statusCode = FileService.truncateFile(path, fileSize);
         status.setValue(statusCode);
      } catch (IOException ex) {
         status.setValue(this.fileService.translateError(ex));
      }

   }
}
