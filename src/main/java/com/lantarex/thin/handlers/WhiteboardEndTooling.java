/*
 * Binds the end-tooling message type to SingleFieldCommand, with its one field read by the shared
 * atomSerializer.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinMessageType;
import com.lantarex.thin.ThinSession;

public final class WhiteboardEndTooling extends SingleFieldCommand {
  public WhiteboardEndTooling(ThinSession context) {
    super(context, ThinMessageType.thinWhiteboardEndTooling, ThinTypes.atomSerializer);
  }
}
