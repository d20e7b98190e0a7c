/*
 * Encodes an arbitrary byte payload after a fixed tag.
 */
package app.forms.graphics.codec.png.FormatProvider;

import app.shared.lib.graphics.internal.core.arrays.ArrayUtils;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;

public class BytesPacket extends BasePacket {
   private byte[] payload;

   public BytesPacket() {
      // An empty default payload makes encode produce only the four tag bytes, so writeTo writes a
      // length of 0.
      this.payload = ArrayUtils.EMPTY_BYTES;
   }

   public BytesPacket(byte[] payload) {
      // The array is kept by reference. Later changes to the caller's array show up in the next
      // encode, and a null payload fails when length is read.
      this.payload = payload;
   }

   public void setPayload(byte[] payload) {
      this.payload = payload;
   }

   @Override
   protected final byte[] encode() {
      byte[] data = new byte[4 + this.payload.length];
      ByteUtils.writeLowInt(1951551059L, data, 0);
      System.arraycopy(this.payload, 0, data, 4, this.payload.length);
      return data;
   }

   public byte[] getPayload() {
      return this.payload;
   }
}
