package com.lantarex.thinclient.chat;

import com.lantarex.thinclient.store.Store;

public final class ChatMemberList extends Store {
   int entryCount = 0;
   int capacity = 0;
   int revision = 0;
}
