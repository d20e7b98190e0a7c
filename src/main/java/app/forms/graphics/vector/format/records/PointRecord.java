/*
 * Plain mutable integer point with a getter and setter for each coordinate; VertexList holds
 * arrays of these.
 */
package app.forms.graphics.vector.format.records;

public class PointRecord extends Entity {
   private int pointX;
   private int pointY;

   public final int getPointY() {
      return this.pointY;
   }

   public final int getPointX() {
      return this.pointX;
   }

   public final void setPointX(int pointX) {
      this.pointX = pointX;
   }

   public final void setPointY(int pointY) {
      this.pointY = pointY;
   }
}
