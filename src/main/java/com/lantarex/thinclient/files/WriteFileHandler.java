/*
 * Runs a write request through FileService.writeFile, which writes the bytes at the given offset
 * and creates the file when it is missing.
 */
package com.lantarex.thinclient.files;

import com.lantarex.thin.ThinErrorCode;
import com.lantarex.utility.events.FourArgHandler;
import com.lantarex.utility.holder.ValueHolder;

import java.io.IOException;

final class WriteFileHandler extends FourArgHandler {
   final FileService fileService;

   WriteFileHandler(FileService fileService) {
      this.fileService = fileService;
   }

   @Override
   public final void invoke(Object arg1, Object arg2, Object arg3, Object arg4) {
      String path = (String)arg1;
      Integer offset = (Integer)arg2;
      byte[] data = (byte[])arg3;
      ValueHolder results = (ValueHolder)arg4;

      try {
         FileService f = this.fileService;
         // Success sets ENONE; an IOException is logged and mapped to a code by translateError
         // before it reaches the result holder.
         ThinErrorCode status = FileService.writeFile(path, offset, data);
         results.setValue(status);
      } catch (IOException ex) {
         results.setValue(this.fileService.translateError(ex));
      }

   }
}
