/*
 * Binds the begin-stroke message type to SingleFieldCommand, with its one field read by the shared
 * atomSerializer.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinMessageType;
import com.lantarex.thin.ThinSession;

public final class WhiteboardBeginStroke extends SingleFieldCommand {
  public WhiteboardBeginStroke(ThinSession context) {
    super(context, ThinMessageType.thinWhiteboardBeginStroke, ThinTypes.atomSerializer);
  }
}
