/*
 * Holds pixel bytes with a width and height on an IntHolder, without depth or stride, and the
 * three values are never checked against one another.
 */
package app.forms.graphics.nodes;

public class Raster2 extends IntHolder {
   private int width;
   private byte[] pixels;
   private int height;

   public final int getHeight() {
      return this.height;
   }

   public final int getWidth() {
      return this.width;
   }

   public final void setPixels(byte[] pixels) {
      this.pixels = pixels;
   }

   public final byte[] getPixels() {
      return this.pixels;
   }

   public final void setWidth(int width) {
      this.width = width;
   }

   public final void setHeight(int height) {
      this.height = height;
   }
}
