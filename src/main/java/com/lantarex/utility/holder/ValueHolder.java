/*
 * A mutable box for one Object. Its equals, hashCode and toString forward to the held value, so
 * each throws NullPointerException while that value is null.
 */
package com.lantarex.utility.holder;

public final class ValueHolder {
  Object value;

  public final Object getValue() {
    return value;
  }

  public final void setValue(Object value) {
    this.value = value;
  }

  @Override
  public final boolean equals(Object o) {
    return value.equals(o);
  }

  @Override
  public final int hashCode() {
    return value.hashCode();
  }

  @Override
  public final String toString() {
    return value.toString();
  }
}
