/*
 * Describes a record with flags, an entry count, optional Marker2 entries, a header and a padding
 * array, and works out its byte size. computeSize takes a per-entry width from count and flags,
 * adds one byte per entry when entries are present, and rounds up to a multiple of four. It stores
 * the pad array it creates as a side effect.
 */
package app.forms.graphics.vector.format.records;

import app.forms.common.runtime.interop.system.core.ArrayBase;

public final class EntryRecord extends StyledRecord {
   private short flags;
   private int count;
   private Marker2[] entries;
   private ArrayBase header;
   private short extraFlags;
   private byte[] padding;

   public final int getCount() {
      return this.count;
   }

   public final ArrayBase getHeader() {
      return this.header;
   }

   public final byte[] getPadding() {
      return this.padding;
   }

   public final void setHeader(ArrayBase header) {
      this.header = header;
   }

   public final void setCount(int count) {
      this.count = count;
   }

   public final void setEntries(Marker2[] entries) {
      this.entries = entries;
   }

   /**
    * Starts from 12 bytes. With a positive count, each entry takes 8 bytes if bit 2048 is set or
    * bit 16384 is clear, and 4 bytes otherwise. For count 3 and flags 16384: 12 + 12 = 24, the
    * entries add 3 to make 27, and 1 pad byte gives 28.
    */
   public final int computeSize() {
      int count = this.count;
      int size = 12;
      if (count > 0) {
         short flags = this.flags;
         size = 12 + ((flags & 2048) > 0 || (flags & 16384) <= 0 ? count << 3 : count << 2);
      }

      Marker2[] entries = this.entries;
      if (entries != null && entries.length > 0) {
         // Adds count rather than entries.length, which is one byte per counted entry.
         size += count;
      }

      // pad the size up to a multiple of four bytes
      int remainder = size % 4;
      // When the size is already aligned, the padding field keeps whatever value it had before.
      if (remainder != 0) {
         byte[] padding = new byte[4 - remainder];
         this.padding = padding;
         if (padding != null) {
            size += padding.length;
         }
      }

      return size;
   }

   public final short getExtraFlags() {
      return this.extraFlags;
   }

   public final short getFlags() {
      return this.flags;
   }

   public final void setPadding(byte[] padding) {
      this.padding = padding;
   }

   public final Marker2[] getEntries() {
      return this.entries;
   }

   public final void setFlags(short flags) {
      this.flags = flags;
   }

   public final void setExtraFlags(short extraFlags) {
      this.extraFlags = extraFlags;
   }
}
