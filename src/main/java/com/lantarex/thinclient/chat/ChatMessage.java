package com.lantarex.thinclient.chat;

public class ChatMessage {
   boolean endOfBatch = false;
   Integer sequence;
   Integer flags;
   String text;

   public ChatMessage(String text, Integer behavior, Integer sequence) {
      this.text = text;
      this.flags = behavior;
      this.sequence = sequence;
   }

   public final String getText() {
      return this.text;
   }

   public final int getSequence() {
      return this.sequence.intValue();
   }

   public boolean isLink() {
      return false;
   }

   public final boolean hasFlagOne() {
      return (this.flags.intValue() & 1) > 0;
   }

   public final boolean hasFlagFour() {
      return (this.flags.intValue() & 4) > 0;
   }

   public final boolean hasFlagTwo() {
      return (this.flags.intValue() & 2) > 0;
   }

   @Override
   public String toString() {
      return this.text;
   }
}
