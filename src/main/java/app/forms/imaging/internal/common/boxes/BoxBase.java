/*
 * Stores a box type and payload bytes for BoxWriter to emit as a typed, length-prefixed box.
 */
package app.forms.imaging.internal.common.boxes;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

public class BoxBase extends BoxWriter {
   private int boxType;
   protected byte[] boxData;

   /**
    * boxData stays null here, so getBoxData returns null unless a subclass overrides it.
    */
   public BoxBase(int boxType) {
      this.boxType = boxType;
   }

   /**
    * Copies data into a fresh array, so later edits to the caller's array never reach boxData.
    */
   public BoxBase(int boxType, byte[] data) {
      if (data == null) {
         throw new ArgumentNullException("boxData");
      } else {
         this.boxType = boxType;
         this.boxData = new byte[data.length];
         System.arraycopy(data, 0, this.boxData, 0, this.boxData.length);
      }
   }

   @Override
   protected byte[] getBoxData() {
      return this.boxData;
   }

   @Override
   protected final int getBoxType() {
      return this.boxType;
   }
}
