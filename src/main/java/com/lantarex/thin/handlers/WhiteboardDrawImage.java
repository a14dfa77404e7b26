/*
 * Configures QuintFieldCommand for the image message: u32, u8, two variableIntSerializer fields,
 * then a data field posted as a ByteArrayWrapper.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinMessageType;
import com.lantarex.thin.ThinSession;

public final class WhiteboardDrawImage extends QuintFieldCommand {
  public WhiteboardDrawImage(ThinSession context) {
    super(context,
        ThinMessageType.thinWhiteboardDrawImage,
        ThinTypes.u32Serializer,
        ThinTypes.u8Serializer,
        ThinTypes.variableIntSerializer,
        ThinTypes.variableIntSerializer,
        ThinTypes.dataSerializer);
  }
}
