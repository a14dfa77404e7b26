/*
 * Contract the message handlers share: report the handled type and process one message.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinMessage;
import com.lantarex.thin.ThinMessageType;

public interface WhiteboardCommand {
  public ThinMessageType getType();
  public void handle(ThinMessage tm);
}
