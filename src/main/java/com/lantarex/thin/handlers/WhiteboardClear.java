/*
 * Binds the clear message type to NoPayloadCommand, so its payload is never read.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinMessageType;
import com.lantarex.thin.ThinSession;

public final class WhiteboardClear extends NoPayloadCommand {
  public WhiteboardClear(ThinSession context) {
    super(context, ThinMessageType.thinWhiteboardClear);
  }
}
