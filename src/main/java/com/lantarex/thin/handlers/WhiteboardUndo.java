/*
 * Binds the undo message type to SingleFieldCommand, with one field read by atomSerializer.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinMessageType;
import com.lantarex.thin.ThinSession;

public final class WhiteboardUndo extends SingleFieldCommand {
  public WhiteboardUndo(ThinSession context) {
    super(context, ThinMessageType.thinWhiteboardUndo, ThinTypes.atomSerializer);
  }
}
