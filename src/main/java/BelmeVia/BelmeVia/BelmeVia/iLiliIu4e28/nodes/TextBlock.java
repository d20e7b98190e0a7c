/*
 * Node that splits a source byte array at offset. The bytes before it become text through the
 * ASCII encoding, and length bytes from offset onward are copied into data.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.runtime.compat.system.text.Encoding;

public final class TextBlock extends SizedFrame {
   private String text;
   private int size;
   private byte[] data;
   private byte[] source;
   private int offset;
   private int length;

   public TextBlock(Frame2 frame) {
      super(frame);
   }

   public final void setSize(int size) {
      this.size = size;
   }

   /**
    * Set offset and length before calling this. For example, with 12 source bytes, offset 4 and
    * length 8, data becomes source[4..11], but length 9 throws IndexOutOfBoundsException.
    */
   public final void setSource(byte[] source) {
      this.source = source;
      this.text =
         Encoding.getAscii().decodeBytes(this.source, 0, this.offset);
      byte[] bytes = new byte[this.length];
      System.arraycopy(this.source, this.offset, bytes, 0, this.length);
      this.data = bytes;
   }

   public final String getText() {
      return this.text;
   }

   public final int getSize() {
      return this.size;
   }

   public final int getOffset() {
      return this.offset;
   }

   public final void setLength(int length) {
      this.length = length;
   }

   public final byte[] getData() {
      return this.data;
   }

   public final int getLength() {
      return this.length;
   }

   public final void setOffset(int offset) {
      this.offset = offset;
   }
}
