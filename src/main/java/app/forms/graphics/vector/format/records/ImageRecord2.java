package app.forms.graphics.vector.format.records;

/**
 * Image record with bitmap, palette and raw data, each settable to null.
 */
public final class ImageRecord2 extends ImageBase {
   private AlphaInfo bitmap;
   private ColorTable palette;
   private byte[] data;

   public final void setData(byte[] data) {
      this.data = data;
   }

   public final void setPalette(ColorTable palette) {
      this.palette = palette;
   }

   public final void setBitmap(AlphaInfo bitmap) {
      this.bitmap = bitmap;
   }

   public final AlphaInfo getBitmap() {
      return this.bitmap;
   }

   public final byte[] getData() {
      return this.data;
   }
}
