/*
 * Abstract holder of per-channel byte tables whose subclasses supply a prefix and a payload.
 * serialize joins the two for writing, and getBitmask packs the subclass's isBitSet answers into
 * one byte-sized mask.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.common.runtime.interop.system.core.ArrayBase;

public abstract class BitField {
   private int count;

   public abstract byte[] getPayload();

   public abstract void setPayload(byte[] payload);

   public abstract byte[] getPrefix();

   public abstract byte[][] getTables();

   protected abstract boolean isBitSet(int bit);

   protected abstract int getBitWidth();

   public BitField(int tableCount) {
      this.count = tableCount;
   }

   /** The number of tables the field was made for. */
   public final int getChannelCount() {
      return this.count;
   }

   public static boolean testBit(int value, int bit) {
      // The byte cast keeps the mask inside 8 bits: bit 7 gives 128, while bit 8 or above gives 0,
      // and a zero mask makes the test true for any value.
      int mask = 255 & (byte)(1 << bit);
      return (value & mask) == mask;
   }

   public static byte[][] newIdentityTables(int tableCount) {
      byte[][] tables = new byte[tableCount][];
      byte[] curve = new byte[256];

      for (int i = 0; i < 256; i++) {
         curve[i] = (byte) i;
      }

      for (int i = 0; i < tableCount; i++) {
         // Each table gets its own clone of the 0 to 255 ramp, so editing one table leaves the
         // others unchanged.
         tables[i] = curve.clone();
      }

      return tables;
   }

   public final int getBitmask() {
      // Bits 0 and 2 set within the width give 1 | 4 = 5.
      int bitmask = 0;

      for (int i = 0; i < this.getBitWidth(); i++) {
         if (this.isBitSet(i)) {
            int maskBit = 255 & (byte)(1 << i);
            bitmask |= maskBit;
         }
      }

      return bitmask;
   }

   public final byte[] serialize() {
      byte[] prefix = this.getPrefix();
      byte[] payload = this.getPayload();
      byte[] block = new byte[prefix.length + payload.length];
      ArrayBase.copyRaw(prefix, 0, block, 0, prefix.length);
      ArrayBase.copyRaw(payload, 0, block, prefix.length, payload.length);
      return block;
   }

   public final int getCount() {
      return this.count;
   }
}
