/*
 * Handles a message type that carries no fields. handle never opens the payload: it logs a start
 * line and an end line under the runtime class name, then calls flushNow, which it inherits from
 * NoArgEventBus.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinMessage;
import com.lantarex.thin.ThinMessageType;
import com.lantarex.thin.ThinSession;
import com.lantarex.utility.events.NoArgEventBus;
import com.lantarex.utility.misc.Logger;

class NoPayloadCommand extends NoArgEventBus implements WhiteboardCommand {
  protected ThinSession context;
  protected ThinMessageType type;
  protected String name;

  public NoPayloadCommand(ThinSession context, ThinMessageType type) {
    this.context = context;
    this.type = type;
    // getSimpleName of the runtime class, so subclasses such as WhiteboardClear log under their
    // own name.
    this.name = this.getClass().getSimpleName();
  }

  @Override
  public ThinMessageType getType() {
    return this.type;
  }

  @Override
  public void handle(ThinMessage tm) {
    Logger.debug(this.name, "Reading " + this.type.toString() + " -----------\\\\");
    Logger.debug(this.name, "Emitting " + this.type.toString() + " ----------//");
    this.flushNow();
  }
}
