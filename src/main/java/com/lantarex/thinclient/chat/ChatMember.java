/*
 * A chat member entry. The id and service client id go to StoreEntry, while the display name is
 * kept here as a public field.
 */
package com.lantarex.thinclient.chat;

import com.lantarex.thinclient.store.StoreEntry;
import com.lantarex.utility.misc.ByteArrayWrapper;

public final class ChatMember extends StoreEntry {
   public String displayName;

   public ChatMember(ByteArrayWrapper id, String serviceClientId, String displayName) {
      super(id, serviceClientId);
      this.displayName = displayName;
   }
}
