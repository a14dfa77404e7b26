/*
 * Configures SextFieldCommand for the ellipse message: a u32 field, a u8 field, then four
 * variableIntSerializer fields, read and posted in that order.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinMessageType;
import com.lantarex.thin.ThinSession;

public final class WhiteboardDrawEllipse extends SextFieldCommand {
  public WhiteboardDrawEllipse(ThinSession context) {
    super(context,
        ThinMessageType.thinWhiteboardDrawEllipse,
        ThinTypes.u32Serializer,
        ThinTypes.u8Serializer,
        ThinTypes.variableIntSerializer,
        ThinTypes.variableIntSerializer,
        ThinTypes.variableIntSerializer,
        ThinTypes.variableIntSerializer);
  }
}
