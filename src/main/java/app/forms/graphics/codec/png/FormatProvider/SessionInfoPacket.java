/*
 * Encodes a session id, a count and a flags byte after a fixed tag. All three start at zero, so an
 * untouched packet encodes zeros after the tag.
 */
package app.forms.graphics.codec.png.FormatProvider;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;

public class SessionInfoPacket extends BasePacket {
   private int flags = 0;
   private int count = 0;
   private int sessionId = 0;

   @Override
   protected final byte[] encode() {
      // 13 bytes: the tag, two 32-bit values at offsets 4 and 8, and one byte at 12.
      byte[] data = new byte[13];
      ByteUtils.writeLowInt(1883789683L, data, 0);
      // Masking sends a negative id or count as its unsigned 32-bit form.
      ByteUtils.writeLowInt((long)this.sessionId & 0xffffffffL, data, 4);
      ByteUtils.writeLowInt((long)this.count & 0xffffffffL, data, 8);
      // Only the low eight bits of flags are stored.
      data[12] = (byte)this.flags;
      return data;
   }

   public int getSessionId() {
      return this.sessionId;
   }

   public int getCount() {
      return this.count;
   }

   public void setSessionId(int sessionId) {
      this.sessionId = sessionId;
   }

   public void setFlags(int flags) {
      this.flags = flags;
   }

   public void setCount(int count) {
      this.count = count;
   }
}
