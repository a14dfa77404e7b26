/*
 * Configures SextFieldCommand for the rectangle message: a u32 field, a u8 field, then four
 * variableIntSerializer fields, matching the line and ellipse layouts.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinMessageType;
import com.lantarex.thin.ThinSession;

public final class WhiteboardDrawRectangle extends SextFieldCommand {
  public WhiteboardDrawRectangle(ThinSession context) {
    super(context,
        ThinMessageType.thinWhiteboardDrawRectangle,
        ThinTypes.u32Serializer,
        ThinTypes.u8Serializer,
        ThinTypes.variableIntSerializer,
        ThinTypes.variableIntSerializer,
        ThinTypes.variableIntSerializer,
        ThinTypes.variableIntSerializer);
  }
}
