/*
 * Holds two DataBuffer2 arrays, the tile array and a spare, together with an integer width and
 * height and an enabled flag.
 */
package app.forms.imaging.codec.core.decoder;

import app.forms.core.imaging.jpeg2000.codestream.DataBuffer2;

public class SegmentTable {
   private DataBuffer2[] tileArray;
   private int width;
   private int height;
   /**
    * Kept apart from tileArray; each array is held by reference and replaced only through its own
    * setter.
    */
   private DataBuffer2[] spareArray;
   /**
    * Defaults to true until setEnabled is called.
    */
   private boolean enabled = true;

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public int getWidth() {
      return this.width;
   }

   public void setWidth(int width) {
      this.width = width;
   }

   public int getHeight() {
      return this.height;
   }

   public void setTileArray(DataBuffer2[] tileArray) {
      this.tileArray = tileArray;
   }

   public DataBuffer2[] getTileArray() {
      return this.tileArray;
   }

   public void setHeight(int height) {
      this.height = height;
   }

   public DataBuffer2[] getSpareArray() {
      return this.spareArray;
   }

   public void setSpareArray(DataBuffer2[] spareArray) {
      this.spareArray = spareArray;
   }
}
