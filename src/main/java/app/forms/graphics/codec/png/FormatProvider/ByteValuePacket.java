/*
 * Encodes one byte after the tag that this packet shares with the other HeaderedPacket subclasses.
 */
package app.forms.graphics.codec.png.FormatProvider;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;

public class ByteValuePacket extends HeaderedPacket {
   private int value;

   public void setValue(int value) {
      this.value = value;
   }

   @Override
   protected final byte[] encode() {
      byte[] data = new byte[5];
      ByteUtils.writeLowInt(1649100612L, data, 0);
      // Only the low eight bits survive, so a value of 300 is stored as 44.
      data[4] = (byte)this.value;
      return data;
   }
}
