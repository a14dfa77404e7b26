/*
 * Configures QuadFieldCommand for the erase message with four variableIntSerializer fields and,
 * unlike the drawing commands, no leading u32 or u8 field.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinMessageType;
import com.lantarex.thin.ThinSession;

public final class WhiteboardDrawErase extends QuadFieldCommand {
  public WhiteboardDrawErase(ThinSession context) {
    super(context,
        ThinMessageType.thinWhiteboardDrawErase,
        ThinTypes.variableIntSerializer,
        ThinTypes.variableIntSerializer,
        ThinTypes.variableIntSerializer,
        ThinTypes.variableIntSerializer);
  }
}
