/*
 * A chat message that also carries a link id and a url. It starts underlined with color 255 and
 * stays enabled until a disable-link callback clears the flag.
 */
package com.lantarex.thinclient.chat;

import com.lantarex.utility.misc.ByteArrayWrapper;

public final class ChatLink extends ChatMessage {
   boolean enabled = true;
   ByteArrayWrapper linkId;
   String url;

   public ChatLink(String text, ByteArrayWrapper linkId, String url) {
      super(text, 2, 255);
      this.linkId = linkId;
      this.url = url;
   }

   @Override
   public final boolean isLink() {
      return true;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final ByteArrayWrapper getLinkId() {
      return this.linkId;
   }
}
