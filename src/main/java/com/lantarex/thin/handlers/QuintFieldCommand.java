/*
 * Decodes a five-field payload. The five serializers given at construction read one after another
 * from a single stream built over the message payload, so each one starts where the last ended. If
 * no read returns eTPReadAbort, the values are described in one log entry and then posted, in
 * field order, through the inherited FiveArgEventBus. An abort ends handle early with a failure
 * line and no post, and any fields already read are discarded.
 */
package com.lantarex.thin.handlers;

import com.lantarex.thin.ThinMessage;
import com.lantarex.thin.ThinMessageType;
import com.lantarex.thin.ThinSession;
import com.lantarex.utility.events.FiveArgEventBus;
import com.lantarex.utility.holder.ValueHolder;
import com.lantarex.utility.misc.Logger;
import com.lantarex.utility.stream.CompactDataInputStream;

class QuintFieldCommand extends FiveArgEventBus implements WhiteboardCommand {
  protected ThinSession context;
  protected ThinMessageType type;
  protected Serializer firstSerializer;
  protected Serializer secondSerializer;
  protected Serializer thirdSerializer;
  protected Serializer fourthSerializer;
  protected Serializer fifthSerializer;
  protected String name;

  /**
   * Parameters t through x map to the first through fifth fields. Swapping two of them changes
   * which bytes each serializer consumes.
   */
  public QuintFieldCommand(ThinSession context, ThinMessageType type, Serializer t, Serializer u, Serializer v, Serializer w, Serializer x) {
    this.context = context;
    this.type = type;
    this.firstSerializer = t;
    this.secondSerializer = u;
    this.thirdSerializer = v;
    this.fourthSerializer = w;
    this.fifthSerializer = x;
    this.name = this.getClass().getSimpleName();
  }

  @Override
  public ThinMessageType getType() {
    return this.type;
  }

  @Override
  public void handle(ThinMessage tm) {
    Logger.debug(this.name, "Reading " + this.type.toString() + " -----------\\\\");
    CompactDataInputStream cdis = new CompactDataInputStream(tm.getPayload());

    boolean isOK = true;
    // Read the fields in order, stopping at the first one that aborts.
    ValueHolder firstValue = new ValueHolder();
    ValueHolder secondValue = new ValueHolder();
    ValueHolder thirdValue = new ValueHolder();
    ValueHolder fourthValue = new ValueHolder();
    ValueHolder fifthValue = new ValueHolder();
    // Only eTPReadAbort fails a field, so eTPReadOldVersion still counts as read. If the second
    // read aborts, the short-circuiting && means the third to fifth serializers are never called.
    isOK = isOK && this.firstSerializer.read(cdis, this.context, firstValue) != ReadResult.eTPReadAbort;
    isOK = isOK && this.secondSerializer.read(cdis, this.context, secondValue) != ReadResult.eTPReadAbort;
    isOK = isOK && this.thirdSerializer.read(cdis, this.context, thirdValue) != ReadResult.eTPReadAbort;
    isOK = isOK && this.fourthSerializer.read(cdis, this.context, fourthValue) != ReadResult.eTPReadAbort;
    isOK = isOK && this.fifthSerializer.read(cdis, this.context, fifthValue) != ReadResult.eTPReadAbort;

    if (!isOK) {
      Logger.debug(this.name, "Failed " + this.type.toString() + " ------------//");
      return;
    }

    // Log the description of every field before emitting the values.
    final String componentIndent = "\n";
    // describe is reached only on success, so each holder has been filled by its own serializer
    // and the casts inside describe see matching types.
    Logger.debug(this.name, this.firstSerializer.describe(firstValue.getValue()) + componentIndent
                            + this.secondSerializer.describe(secondValue.getValue()) + componentIndent
                            + this.thirdSerializer.describe(thirdValue.getValue()) + componentIndent
                            + this.fourthSerializer.describe(fourthValue.getValue()) + componentIndent
                            + this.fifthSerializer.describe(fifthValue.getValue()));
    Logger.debug(this.name, "Emitting " + this.type.toString() + " ----------//");

    // The argument order matches the constructor's serializer order.
    this.post(firstValue.getValue(), secondValue.getValue(), thirdValue.getValue(), fourthValue.getValue(), fifthValue.getValue());
  }
}
