/*
 * The concrete ImageBase, storing a bitmap buffer, a TagRecord palette and a raw byte array. The
 * palette can only be written here, while the bitmap and the data both have getters.
 */
package app.forms.graphics.vector.format.records;

import app.forms.core.imaging.formats.codecs.records.TagRecord;

public final class ImageRecord2 extends ImageBase {
   private ByteBuffer2 bitmap;
   private TagRecord palette;
   private byte[] data;

   public final void setData(byte[] data) {
      this.data = data;
   }

   public final void setPalette(TagRecord palette) {
      this.palette = palette;
   }

   public final void setBitmap(ByteBuffer2 bitmap) {
      this.bitmap = bitmap;
   }

   public final ByteBuffer2 getBitmap() {
      return this.bitmap;
   }

   public final byte[] getData() {
      return this.data;
   }
}
