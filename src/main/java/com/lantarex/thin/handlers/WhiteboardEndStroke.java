/*
 * Binds the end-stroke message type to NoPayloadCommand, so handling it never reads the payload.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinMessageType;
import com.lantarex.thin.ThinSession;

public final class WhiteboardEndStroke extends NoPayloadCommand {
  public WhiteboardEndStroke(ThinSession context) {
    super(context, ThinMessageType.thinWhiteboardEndStroke);
  }
}
