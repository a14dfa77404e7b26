/*
 * An abstract InputStream that forwards each call to a replaceable delegate. Its constructor calls
 * the abstract initialize, and CompactDataInputStream calls initialize again for each compressed
 * block. Methods declaring IOException throw it when no delegate is set.
 */
package com.lantarex.utility.stream;

import java.io.IOException;
import java.io.InputStream;

public abstract class DelegatingInputStream extends InputStream {
  private InputStream delegate = null;

  protected DelegatingInputStream(byte[] bytes) {
    // This runs before subclass field initializers, so a subclass field set in initialize that
    // also has an initializer is reset afterwards; delegate keeps whatever setDelegate stored.
    initialize(bytes);
  }

  private void ensureDelegate() throws IOException {
    if (delegate == null) throw new IOException("Input Stream is null!");
  }

  public final void setDelegate(InputStream delegate) {
    this.delegate = delegate;
  }

  public abstract void initialize(byte[] bytes);

  @Override
  public int available() throws IOException {
    ensureDelegate();
    return delegate.available();
  }

  @Override
  public void close() throws IOException {
    ensureDelegate();
    delegate.close();
  }

  @Override
  public void mark(int readlimit) {
    // mark and markSupported skip the null check, so without a delegate they throw
    // NullPointerException.
    delegate.mark(readlimit);
  }

  @Override
  public boolean markSupported() {
    return delegate.markSupported();
  }

  @Override
  public int read() throws IOException {
    ensureDelegate();
    return delegate.read();
  }

  @Override
  public int read(byte[] b) throws IOException {
    ensureDelegate();
    return delegate.read(b);
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    ensureDelegate();
    return delegate.read(b, off, len);
  }

  @Override
  public synchronized void reset() throws IOException {
    ensureDelegate();
    delegate.reset();
  }

  @Override
  public long skip(long n) throws IOException {
    ensureDelegate();
    return delegate.skip(n);
  }
}
