/*
 * Encodes the low 24 bits of an int after the shared HeaderedPacket tag, one byte at every second
 * offset.
 */
package app.forms.graphics.codec.png.FormatProvider;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;

public class Int24Packet extends HeaderedPacket {
   private int value;

   public int getValue() {
      return this.value;
   }

   @Override
   protected final byte[] encode() {
      byte[] data = new byte[10];
      ByteUtils.writeLowInt(1649100612L, data, 0);
      // Bytes 5, 7 and 9 take the value's bytes from high to low, and bytes 4, 6 and 8 stay zero.
      // 0x123456 therefore gives 00 12 00 34 00 56.
      data[5] = (byte)(this.value >> 16 & 255);
      data[7] = (byte)(this.value >> 8 & 255);
      data[9] = (byte)(this.value & 255);
      return data;
   }

   public void setValue(int value) {
      this.value = value;
   }
}
