/*
 * Describes an image by its pixel bytes plus width, height, depth and stride ints, on top of the
 * value from IntHolder. Each field is set on its own, so nothing checks that the buffer length
 * fits the dimensions.
 */
package app.forms.graphics.nodes;

public class Image2 extends IntHolder {
   private byte[] pixels;
   private int height;
   private int depth;
   private int width;
   private int stride;

   public final void setWidth(int width) {
      this.width = width;
   }

   public final int getHeight() {
      return this.height;
   }

   public final int getWidth() {
      return this.width;
   }

   public final void setDepth(int depth) {
      this.depth = depth;
   }

   public final int getStride() {
      return this.stride;
   }

   public final byte[] getPixels() {
      return this.pixels;
   }

   public final void setHeight(int height) {
      this.height = height;
   }

   public final void setStride(int stride) {
      this.stride = stride;
   }

   // Drops the pixel buffer when the resource is released.
   @Override
   protected final void onRelease() {
      this.pixels = null;
   }

   public final int getDepth() {
      return this.depth;
   }

   /**
    * Stores the given array reference, and after a release the buffer reads as null until it is
    * set again.
    */
   public final void setPixels(byte[] pixels) {
      this.pixels = pixels;
   }
}
