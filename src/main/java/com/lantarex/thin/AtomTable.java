/*
 * Maps byte arrays to one-byte ids in both directions for a session. Outgoing arrays get ids
 * through getAtomId, which keeps the ids in most-recently-used order. Once all 256 ids are taken,
 * it rebinds the least recently used one, and it announces each new binding with a
 * thinControlSetAtom message. Incoming bindings arrive as those same messages through onMessage
 * and fill a separate table, which getAtomText and getAtomBytes read, so an id can stand for
 * different bytes in each direction.
 */
package com.lantarex.thin;

import com.lantarex.utility.stream.CompactDataInputStream;
import com.lantarex.utility.stream.CompactDataOutputStream;

import java.io.IOException;
import java.util.ArrayList;

public final class AtomTable extends MessageObserver {
  private int                  capacity        = 256;
  private byte[][]             sentValues      = new byte[this.capacity][];
  /**
   * Ids in most-recently-used order, front first; until capacity is reached, its size also hands
   * out the fresh ids 0, 1, 2 and so on.
   */
  private ArrayList                 recentIds       = new ArrayList();
  private byte[][]             receivedValues  = new byte[this.capacity][];
  private ThinSession          session         = null;

  public AtomTable(ThinSession s) {
    s.addObserver(this);
    this.session = s;
    for (int i = 0; i < this.capacity; i++) {
      this.sentValues[i] = new byte[0];
      this.receivedValues[i] = new byte[0];
    }
  }

  public final synchronized int getAtomId(byte[] bytes) throws IOException {
    int atom = 0;
    boolean found = false;
    for (int i = 0; i < this.recentIds.size(); i++) {
      // Matches by array identity, not content, so an equal but distinct array is treated as new
      // and gets another id.
      if (this.sentValues[((Integer)this.recentIds.get(i)).intValue()] == bytes) {
        atom = (Integer)this.recentIds.get(i);
        this.recentIds.remove(i);
        found = true;
        break;
      }
    }
    if (!found) {
      if (this.recentIds.size() < this.capacity) {
        atom = this.recentIds.size();
      } else {
        // Full table: the id at the list's end, the least recently used, is rebound; e.g. after
        // 256 distinct arrays, the first one not used since then loses its id.
        atom = (Integer)this.recentIds.get(this.recentIds.size() - 1);
        this.recentIds.remove(this.recentIds.size() - 1);
      }
      this.sentValues[atom] = bytes;
      CompactDataOutputStream outbuf = new CompactDataOutputStream();
      outbuf.writeRawByte(atom & 0xff);
      outbuf.writeByteArray(bytes);
      this.session.send(new ThinMessage(ThinMessageType.thinControlSetAtom, outbuf.toByteArray()));
    }
    this.recentIds.add(0, atom);
    return atom;
  }

  public final synchronized String getAtomText(int atomId) {
    String text;
    try {
      text = new String(this.receivedValues[atomId], "UTF-8");
    } catch (Exception e) {
      text = new String();
    }
    return text;
  }

  @Override
  protected final void onMessage(ThinMessage msg) {
    if (!msg.isHandled())
        try {
      switch (msg.getType()) {
          case thinControlSetAtom : {
            msg.setHandled(true);
            CompactDataInputStream inbuf = new CompactDataInputStream(msg.getPayload());
            int atomId = inbuf.readUnsignedByte();
            synchronized (this) {
              this.receivedValues[atomId] = inbuf.readByteArray();
            }
            break;
          }
          default : {
            msg.setHandled(false);
          }
          break;
      }
    } catch (IOException e) {
    }
  }

  public final synchronized byte[] getAtomBytes(int atomIndex) {
    return this.receivedValues[atomIndex];
  }
}
