/*
 * Decodes a one-field payload with a single Serializer, logs its description and posts the value
 * through OneArgEventBus. An aborted read logs a failure line and posts nothing.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinMessage;
import com.lantarex.thin.ThinMessageType;
import com.lantarex.thin.ThinSession;
import com.lantarex.utility.events.OneArgEventBus;
import com.lantarex.utility.holder.ValueHolder;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.stream.CompactDataInputStream;

class SingleFieldCommand extends OneArgEventBus implements WhiteboardCommand {
  protected ThinSession context;
  protected ThinMessageType type;
  protected Serializer serializer;
  protected String name;

  public SingleFieldCommand(ThinSession context, ThinMessageType type, Serializer t) {
    this.context = context;
    this.type = type;
    this.serializer = t;
    this.name = this.getClass().getSimpleName();
  }

  @Override
  public ThinMessageType getType() {
    return this.type;
  }

  @Override
  public void handle(ThinMessage tm) {
    Logger.debug(this.name, "Reading " + this.type.toString() + " -----------\\\\");
    // Only one field is read; any bytes after it in the payload are left unread and ignored.
    CompactDataInputStream cdis = new CompactDataInputStream(tm.getPayload());

    boolean isOK = true;
    ValueHolder vh = new ValueHolder();
    // Unlike the multi-field commands, this compares with ==, but the effect is the same:
    // eTPReadOk and eTPReadOldVersion both go on to posting.
    if (this.serializer.read(cdis, this.context, vh) == ReadResult.eTPReadAbort) {
      isOK = false;
    }

    if (!isOK) {
      Logger.debug(this.name, "Failed " + this.type.toString() + " ------------//");
      return;
    }

    Logger.debug(this.name, this.serializer.describe(vh.getValue()));
    Logger.debug(this.name, "Emitting " + this.type.toString() + " ----------//");
    this.post(vh.getValue());
  }
}
