/*
 * Mutable activity bit used as a subscription key; starts active and points back to its flag.
 */
package com.lantarex.utility.events;

final class ActivityToken {
  final ActivityFlag parent;
  public boolean active;

  ActivityToken(ActivityFlag flag) {
    this.parent = flag;
    this.active = true;
  }
}
