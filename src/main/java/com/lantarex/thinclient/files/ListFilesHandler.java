/*
 * Lists a directory for the client. Each child becomes a FileEntry with its name, size,
 * modification time and read, write, hidden and directory flags, and is appended to the caller's
 * list. The status holder gets ENONE or EIO.
 */
package com.lantarex.thinclient.files;

import com.lantarex.thin.FileEntry;
import com.lantarex.thin.ThinErrorCode;
import com.lantarex.thin.ThinFileFlag;
import com.lantarex.utility.events.ThreeArgHandler;
import com.lantarex.utility.holder.ValueHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;

final class ListFilesHandler extends ThreeArgHandler {
   final FileService fileService;

   ListFilesHandler(FileService fileService) {
      this.fileService = fileService;
   }

   @Override
   public final void invoke(Object arg1, Object arg2, Object arg3) {
      String path = (String)arg1;
      ArrayList results = (ArrayList)arg2;
      ValueHolder status = (ValueHolder)arg3;

      FileService f = this.fileService;
      File dir = new File(path);
      // listFiles returns null when the path is not a directory or cannot be read, which leads to
      // the EIO branch without touching the results list.
      if (dir.listFiles() != null) {
         File[] children = dir.listFiles();
         int count = children.length;

         for(int index = 0; index < count; ++index) {
            File child = children[index];
            String name = child.getName();
            EnumSet attributes = EnumSet.noneOf(ThinFileFlag.class);
            // Sizes are capped at Integer.MAX_VALUE, so a 3 GiB file reports 2147483647.
            int size = (int)Math.min(child.length(), Integer.MAX_VALUE);
            // Modification time is in whole seconds since the epoch; File.lastModified gives 0
            // when the time is unknown, so such entries report 0.
            int timeLastModified = (int)(child.lastModified() / 1000L);
            if (child.canRead()) {
               attributes.add(ThinFileFlag.thinFileRead);
            }

            if (child.canWrite()) {
               attributes.add(ThinFileFlag.thinFileWrite);
            }

            if (child.isHidden()) {
               attributes.add(ThinFileFlag.thinFileHidden);
            }

            if (child.isDirectory()) {
               attributes.add(ThinFileFlag.thinFileDirectory);
            }

            FileEntry o = new FileEntry(name, attributes, size, timeLastModified);
            results.add(o);
         }

         status.setValue(ThinErrorCode.ENONE);
      } else {
         // A directory that is missing or can't be read is answered with the error the other
         // handlers use.
         status.setValue(ThinErrorCode.EIO);
      }

   }
}
