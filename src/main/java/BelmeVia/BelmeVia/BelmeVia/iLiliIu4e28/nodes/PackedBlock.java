/*
 * Node holding a raw byte array that setRaw splits at dataOffset. The bytes before that offset are
 * decoded with the Unicode encoding into text, and dataSize bytes from dataOffset onward are
 * copied into a new array.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.runtime.compat.system.text.Encoding;

public final class PackedBlock extends SizedFrame {
   private int dataSize;
   private int revision;
   private int dataLength;
   private String text;
   private byte[] raw;
   private byte[] decoded;
   private int dataOffset;

   public PackedBlock(Frame2 frame) {
      super(frame);
   }

   public final void setDataLength(int dataLength) {
      this.dataLength = dataLength;
   }

   public final void setDataSize(int dataSize) {
      this.dataSize = dataSize;
   }

   public final byte[] getRaw() {
      return this.raw;
   }

   public final int getRevision() {
      return this.revision;
   }

   /**
    * dataOffset and dataSize must be set before this call. For example, with 10 raw bytes, offset
    * 4 and size 6, it copies raw[4..9], while offset 4 and size 7 throws
    * IndexOutOfBoundsException. dataLength plays no part here.
    */
   public final void setRaw(byte[] raw) {
      this.raw = raw;
      this.text = Encoding.getUnicodeEncoding()
         .decodeBytes(this.raw, 0, this.dataOffset);
      byte[] bytes = new byte[this.dataSize];
      System.arraycopy(this.raw, this.dataOffset, bytes, 0, this.dataSize);
      this.decoded = bytes;
   }

   public final void setRevision(int revision) {
      this.revision = revision;
   }

   public final int getDataOffset() {
      return this.dataOffset;
   }

   public final void setDataOffset(int dataOffset) {
      this.dataOffset = dataOffset;
   }

   public final int getDataLength() {
      return this.dataLength;
   }

   public final int getDataSize() {
      return this.dataSize;
   }
}
