/*
 * Encodes an int array after a tag, giving each element a two-byte slot.
 */
package app.forms.graphics.codec.png.FormatProvider;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;

public class IntArrayPacket extends BasePacket {
   private int[] values;

   public void setValues(int[] values) {
      this.values = values;
   }

   @Override
   protected final byte[] encode() {
      // Two bytes per element, so three values give a 10-byte array. A null array throws here.
      byte[] data = new byte[4 + (this.values.length << 1)];
      ByteUtils.writeLowInt(1749635924L, data, 0);
      int index = 0;

      // position steps by 2 while index steps by 1, so element i lands at offset 4 + 2i.
      for(int position = 4; index < this.values.length; position += 2) {
         ByteUtils.writeShortFromInt(this.values[index], data, position);
         ++index;
      }

      return data;
   }

   public int[] getValues() {
      return this.values;
   }
}
