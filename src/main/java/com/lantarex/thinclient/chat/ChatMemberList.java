/*
 * Member store that ChatEventHandler adds to, removes from and queries by id.
 */
package com.lantarex.thinclient.chat;

import com.lantarex.thinclient.store.DataStore;

public final class ChatMemberList extends DataStore {
   int entryCount = 0;
   int capacity = 0;
   int revision = 0;
}
