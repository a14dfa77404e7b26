/*
 * Runs a read request through FileService.readFile, putting the bytes in one holder and the
 * ThinErrorCode in another.
 */
package com.lantarex.thinclient.files;

import com.lantarex.thin.ThinErrorCode;
import com.lantarex.utility.events.FiveArgHandler;
import com.lantarex.utility.holder.ValueHolder;

import java.io.IOException;

final class ReadFileHandler extends FiveArgHandler {
   final FileService fileService;

   ReadFileHandler(FileService fileService) {
      this.fileService = fileService;
   }

   @Override
   public final void invoke(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
      String path = (String)arg1;
      Integer offset = (Integer)arg2;
      Integer length = (Integer)arg3;
      ValueHolder dataHolder = (ValueHolder)arg4;
      ValueHolder statusHolder = (ValueHolder)arg5;

      try {
         FileService f = this.fileService;
         // The data holder is set only after a successful read, so it is meaningful only when the
         // status is ENONE. An IOException leaves the status set by translateError.
         ThinErrorCode result = FileService.readFile(path, offset.intValue(), length.intValue(), dataHolder);
         statusHolder.setValue(result);
      } catch (IOException ex) {
         statusHolder.setValue(this.fileService.translateError(ex));
      }

   }
}
