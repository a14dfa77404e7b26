/*
 * Binds the begin-tooling message type to SingleFieldCommand, with its one field read by the
 * shared atomSerializer.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinMessageType;
import com.lantarex.thin.ThinSession;

public final class WhiteboardBeginTooling extends SingleFieldCommand {
  public WhiteboardBeginTooling(ThinSession context) {
    super(context, ThinMessageType.thinWhiteboardBeginTooling, ThinTypes.atomSerializer);
  }
}
