/*
 * Holds one instance of each Serializer as static final fields, which command constructors pass to
 * their superclass. The serializers keep no fields of their own, so one instance can serve every
 * command. Protected static members are visible to classes in this package and to subclasses such
 * as WhiteboardThinTypes.
 */
package com.lantarex.thin.handlers;

/**
 * Shared serializer instances for the field types that can be read from a thin message payload.
 */
public class ThinTypes {
  protected static final BooleanSerializer booleanSerializer = new BooleanSerializer();
  protected static final StringSerializer stringSerializer = new StringSerializer();
  protected static final SecretStringSerializer secretStringSerializer = new SecretStringSerializer();
  protected static final DataSerializer dataSerializer = new DataSerializer();
  protected static final U8Serializer u8Serializer = new U8Serializer();
  protected static final U16Serializer u16Serializer = new U16Serializer();
  protected static final U32Serializer u32Serializer = new U32Serializer();
  protected static final VariableIntSerializer variableIntSerializer = new VariableIntSerializer();
  protected static final AtomSerializer atomSerializer = new AtomSerializer();
  protected static final AtomStringSerializer atomStringSerializer = new AtomStringSerializer();
  /**
   * Several commands share these same instances; for example, u32Serializer appears in five
   * command layouts.
   */
  protected static final BitmapBufferSerializer bitmapBufferSerializer = new BitmapBufferSerializer();
}
