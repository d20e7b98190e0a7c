/*
 * Encodes one value in a two-byte slot after the shared HeaderedPacket tag.
 */
package app.forms.graphics.codec.png.FormatProvider;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;

public class ShortPacket extends HeaderedPacket {
   private int value;

   public void setValue(int value) {
      this.value = value;
   }

   @Override
   protected final byte[] encode() {
      // This packet and its siblings share a tag. Only the length that writeTo writes differs: 1
      // for ByteValuePacket, 6 for Int24Packet, 2 here.
      byte[] data = new byte[6];
      ByteUtils.writeLowInt(1649100612L, data, 0);
      ByteUtils.writeShortFromInt(this.value, data, 4);
      return data;
   }
}
