/*
 * Contract for one field type: read fills the holder from the stream and reports a ReadResult, and
 * describe formats a value read earlier for logging.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinSession;
import com.lantarex.utility.holder.ValueHolder;
import com.lantarex.utility.stream.CompactDataInputStream;

public abstract class Serializer {
  public abstract ReadResult read(CompactDataInputStream cdis, ThinSession session, ValueHolder field);
  public abstract String describe(Object obj);
}
