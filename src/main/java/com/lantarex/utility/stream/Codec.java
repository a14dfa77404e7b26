/*
 * Pairs an encoder output stream with a matching decoder input stream.
 */
package com.lantarex.utility.stream;

public interface Codec {
  BufferingOutputStream encoder();
  DelegatingInputStream decoder();
}
