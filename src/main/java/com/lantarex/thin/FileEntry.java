/*
 * Holds one directory-listing entry: a name, a flag set, a size and a modification value, all
 * fixed at construction and read back through getters; ThinFileHandler encodes these fields in
 * directory responses.
 */
package com.lantarex.thin;

import java.util.EnumSet;

public final class FileEntry {
  private String   name;
  private EnumSet  flags;
  private Integer  size;
  private Integer  modified;
  public FileEntry(String entryName, EnumSet entryFlags, Integer entrySize, Integer timeModified) {
    this.name = entryName;
    this.flags = entryFlags;
    this.size = entrySize;
    this.modified = timeModified;
  }

  public final String getName() {
    return this.name;
  }

  public final EnumSet getFlags() {
    return this.flags;
  }

  public final Integer getSize() {
    return this.size;
  }

  public final Integer getModified() {
    return this.modified;
  }

  @Override
  public final String toString() {
    // Builds a debug form such as name: a.txt; flags: []; size: 10; modified: 0; and prints nulls
    // as null.
    return new StringBuilder().append("name: ").append(this.name).append("; ").append("flags: ").append(this.flags).append("; ").append("size: ").append(this.size).append("; ").append("modified: ").append(this.modified).append(";").toString();
  }
}
