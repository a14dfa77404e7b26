/*
 * Holds one conference's chat history. Messages wait in pendingMessages until flush posts them as
 * a batch, and then move into retainedMessages. That list is trimmed whole batches at a time once
 * more than retentionLimit batches are kept. Links are indexed by id from the moment they are
 * queued until their batch is trimmed.
 */
package com.lantarex.thinclient.chat;

import com.lantarex.utility.misc.ByteArrayWrapper;
import com.lantarex.utility.events.NoArgEventBus;
import com.lantarex.utility.events.TwoArgEventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class ChatState {
   private int flushCount = 0;
   public TwoArgEventBus flushEvent = new TwoArgEventBus();
   public TwoArgEventBus typingEvent = new TwoArgEventBus();
   public TwoArgEventBus linkDisableEvent = new TwoArgEventBus();
   public TwoArgEventBus flushCountEvent = new TwoArgEventBus();
   public NoArgEventBus retentionStore = new NoArgEventBus();
   List pendingMessages = new ArrayList();
   int retainedCount = 0;
   int retentionLimit = 75;
   List retainedMessages = new ArrayList();
   LinkedHashMap linksById = new LinkedHashMap();
   ChatMemberList memberList = new ChatMemberList();
   private ByteArrayWrapper conferenceId;

   public ChatState(ByteArrayWrapper conferenceId) {
      this.conferenceId = conferenceId;
   }

   public final void flush() {
      // An empty flush posts nothing and leaves flushCount unchanged.
      if (this.pendingMessages.size() != 0) {
         ((ChatMessage)this.pendingMessages.get(this.pendingMessages.size() - 1)).endOfBatch = true;
         this.flushEvent.post(this.pendingMessages, Boolean.valueOf(false));
         ++this.retainedCount;

         for(ChatMessage m : (List<ChatMessage>)this.pendingMessages) {
            this.retainedMessages.add(m);
         }

         this.pendingMessages.clear();
         // Example with the limit of 75: the 76th batch raises the count to 76 and the target is
         // 65. The loop then drops the oldest messages until 11 whole batches are gone, because
         // the count only falls when an end-of-batch message is removed.
         if (this.retainedCount > this.retentionLimit) {
            // Drop the oldest messages until the retained batch count is well below the limit.
            int retainTarget = this.retentionLimit - 10;

            do {
               if (this.retainedCount <= retainTarget) {
                  this.retentionStore.flushNow();
                  break;
               }

               ChatMessage m = (ChatMessage)this.retainedMessages.remove(0);
               if (m instanceof ChatLink) {
                  ChatLink l = (ChatLink)m;
                  // Trimmed links leave the index, so later disable callbacks for them are
                  // ignored.
                  this.linksById.remove(l.linkId);
               }

               if (m.endOfBatch) {
                  --this.retainedCount;
               }
            } while(true);
         }

         ++this.flushCount;
         this.flushCountEvent.post(this.conferenceId, Integer.valueOf(this.flushCount));
      }
   }

   public final void addMessage(ChatMessage m) {
      this.pendingMessages.add(m);
      if (m.isLink()) {
         ChatLink l = (ChatLink)m;
         this.linksById.put(l.linkId, l);
      }

   }

   public final void clearRetained() {
      // Posts the whole retained history with true, whereas flush posts each new batch with false.
      this.flushEvent.post(this.retainedMessages, Boolean.TRUE);
   }

   public final ChatMemberList getMemberList() {
      return this.memberList;
   }
}
