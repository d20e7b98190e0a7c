/*
 * Immutable colour that splits a 32-bit int into four bytes, from lowest to highest, and keeps the
 * int beside them. Equality compares all four bytes and the int, and the hash is the int itself.
 * getValueCopy builds a new instance through the private copy constructor. setValue2 always
 * throws, so no instance can be overwritten from another.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.core.common.lang.base.types.BaseValueSupplier;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;

public final class PackedColor extends BaseValueSupplier<PackedColor> {

  public final byte getMidHigh() {
    return midHigh;
  }


  /**
   * Boxes the stored int into an Integer on each call.
   */
  public final Integer getValue() {
    return value;
  }

  public final byte getHigh() {
    return high;
  }


  private final byte low;
  private final byte midLow;
  private final byte midHigh;
  private final byte high;
  private final int value;

  public PackedColor() {
    low = 0x00;
    midLow = 0x00;
    midHigh = 0x00;
    high = 0x00;
    value = 0;
  }

  public PackedColor(int value) {
    low = (byte) (value & 0xFF);
    midLow = (byte) ((value >> 8) & 0xFF);
    midHigh = (byte) ((value >> 16) & 0xFF);
    // The int is widened to long before the mask, and the shift then brings bits 24 to 31 down.
    // For example, 0x80000000 masks to 2147483648L, shifts to 128, and casts to byte -128, which
    // matches the top byte.
    high = (byte) ((value & 0xFF000000L) >> 24);
    this.value = value;
  }

  @Override
  public final boolean equals(
      Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof PackedColor)) {
      return false;
    }
    PackedColor other = (PackedColor) obj;
    return other.low == low &&
           other.midLow == midLow &&
           other.midHigh == midHigh &&
           other.high == high &&
           other.value == value;
  }

  /**
   * Equal colours hash alike, because the hash is taken from value, which determines all fields.
   */
  @Override
  public final int hashCode() {
    return value;
  }


  @Override
  public final void setValue2(Object value) {
    throw new NotImplementedException("MUST NOT be cloned into another!");
  }


  @Override
  public final Object getValueCopy() {
    return new PackedColor(this);
  }


  private PackedColor(PackedColor other) {
    low = other.low;
    midLow = other.midLow;
    midHigh = other.midHigh;
    high = other.high;
    value = other.value;
  }
}
