package com.lantarex.thinclient.screen;

/** Rotation values of the screen */
public enum Rotation {
  /** 0 degree */
  ROTATION_0(0, 0),

  /** 90 degree rotation */
  ROTATION_90(1, -90),

  /** 180 degree rotation */
  ROTATION_180(2, -180),

  /** 270 degree rotation */
  ROTATION_270(3, -270);

  /** The index of the enumerated item */
  private final int index;

  /** The degrees the image is rotated */
  private final int degrees;

  /**
   * Creates a new rotation instance with the given index (ordinal value)
   * and degrees (angle).
   *
   * @param index The index of the enumerated item
   * @param degrees The degrees the image is rotated
   */
  private Rotation(int index, int degrees) {
    // Degrees are negative and equal -90 times index, so ROTATION_270 is -270.
    this.index = index;
    this.degrees = degrees;
  }

  /**
   * Returns the index (ordinal value) of the enumerated item.
   *
   * @return The index of the enumerated item
   */
  public final int getIndex() {
    // For every constant the index equals the ordinal.
    return index;
  }

  /**
   * Returns the degrees the image is rotated.
   *
   * @return The degrees the image is rotated.
   */
  public final int getDegrees() {
    return degrees;
  }
}
