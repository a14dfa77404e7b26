/*
 * Configures QuadFieldCommand for the point message: a u32 field, a u8 field, then two
 * variableIntSerializer fields, in that order.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinMessageType;
import com.lantarex.thin.ThinSession;

public final class WhiteboardDrawPoint extends QuadFieldCommand {
  public WhiteboardDrawPoint(ThinSession context) {
    super(context,
        ThinMessageType.thinWhiteboardDrawPoint,
        ThinTypes.u32Serializer,
        ThinTypes.u8Serializer,
        ThinTypes.variableIntSerializer,
        ThinTypes.variableIntSerializer);
  }
}
