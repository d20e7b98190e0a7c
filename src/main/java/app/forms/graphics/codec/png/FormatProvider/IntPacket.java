/*
 * Encodes a single 32-bit value after a fixed tag.
 */
package app.forms.graphics.codec.png.FormatProvider;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;

public class IntPacket extends BasePacket {
   private int value;

   public void setValue(int value) {
      this.value = value;
   }

   @Override
   protected final byte[] encode() {
      byte[] data = new byte[8];
      ByteUtils.writeLowInt(1732332865L, data, 0);
      // Masking sends a negative value as its unsigned 32-bit form, so -1 becomes 4294967295.
      ByteUtils.writeLowInt((long)this.value & 0xffffffffL, data, 4);
      return data;
   }
}
