/*
 * One chat message with its text, a style bit mask and a color. Messages queue in ChatState, and
 * the last one of each flushed batch gets endOfBatch set.
 */
package com.lantarex.thinclient.chat;

public class ChatMessage {
   boolean endOfBatch = false;
   Integer color;
   Integer flags;
   String text;

   public ChatMessage(String text, Integer flags, Integer color) {
      this.text = text;
      this.flags = flags;
      this.color = color;
   }

   public final String getText() {
      return this.text;
   }

   public final int getColor() {
      return this.color.intValue();
   }

   public boolean isLink() {
      return false;
   }

   /**
    * Bit 1 means bold, bit 2 underlined and bit 4 italic; for example, flags 5 reads as bold and
    * italic.
    */
   public final boolean isBold() {
      return (this.flags.intValue() & 1) > 0;
   }

   public final boolean isItalic() {
      return (this.flags.intValue() & 4) > 0;
   }

   public final boolean isUnderlined() {
      return (this.flags.intValue() & 2) > 0;
   }

   @Override
   public String toString() {
      return this.text;
   }
}
