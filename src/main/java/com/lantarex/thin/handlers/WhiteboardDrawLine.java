/*
 * Configures SextFieldCommand for the line message with the same six-field layout as ellipse and
 * rectangle: u32, u8, then four variableIntSerializer fields.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinMessageType;
import com.lantarex.thin.ThinSession;

public final class WhiteboardDrawLine extends SextFieldCommand {
  public WhiteboardDrawLine(ThinSession context) {
    super(context,
        ThinMessageType.thinWhiteboardDrawLine,
        ThinTypes.u32Serializer,
        ThinTypes.u8Serializer,
        ThinTypes.variableIntSerializer,
        ThinTypes.variableIntSerializer,
        ThinTypes.variableIntSerializer,
        ThinTypes.variableIntSerializer);
  }
}
