/*
 * An abstract OutputStream that sends every write, flush and close to a target assigned by a
 * subclass. It keeps an in-memory buffer beside the target, which size and toBytes read after
 * flushing the target. Until target is set, each public method throws IOException.
 */
package com.lantarex.utility.stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class BufferingOutputStream extends OutputStream {
  protected ByteArrayOutputStream buffer = null;
  protected OutputStream target = null;

  protected BufferingOutputStream() {
    // Nothing here links target to buffer, so a subclass must assign target.
    buffer = new ByteArrayOutputStream(); target = null;
  }

  private void ensureTarget() throws IOException {
    if (target == null) throw new IOException("Output Stream is null!");
  }

  public final int size() throws IOException {
    ensureTarget();
    target.flush();
    return buffer.size();
  }

  public final byte[] toBytes() throws IOException {
    ensureTarget();
    target.flush();
    return buffer.toByteArray();
  }

  @Override
  public void close() throws IOException {
    ensureTarget();
    // Only the target is closed; later size or toBytes calls still flush it first.
    target.close();
  }

  @Override
  public void flush() throws IOException {
    ensureTarget();
    target.flush();
  }

  @Override
  public void write(int b) throws IOException {
    ensureTarget();
    target.write(b);
  }

  @Override
  public void write(byte[] b) throws IOException {
    ensureTarget();
    target.write(b);
  }

  @Override
  public void write(byte[] b, int off, int len) throws IOException {
    ensureTarget();
    target.write(b, off, len);
  }
}
