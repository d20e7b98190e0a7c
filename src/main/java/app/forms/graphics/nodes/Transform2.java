package app.forms.graphics.nodes;

import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.FloatRectangle;

/**
 * Base for positioned nodes; the matrix starts as a new FloatRectangle, so it is never null unless
 * set.
 */
public abstract class Transform2 extends Node2 {
   private double offsetX;
   private double offsetY;
   private FloatRectangle matrix = new FloatRectangle();

   /**
    * Stores a copy; a null argument throws NullPointerException.
    */
   public final void setMatrix(FloatRectangle matrix) {
      this.matrix = matrix.copy();
   }

   public final double getOffsetY() {
      return this.offsetY;
   }

   public final void setOffsetY(double offsetY) {
      this.offsetY = offsetY;
   }

   // Hands out a copy so the stored value cannot be changed from outside.
   public final FloatRectangle getMatrix() {
      return this.matrix.copy();
   }

   public final void setOffsetX(double offsetX) {
      this.offsetX = offsetX;
   }

   public final double getOffsetX() {
      return this.offsetX;
   }

   /** The x and y offsets as one point, narrowed to float. */
   public final FloatPoint getOffset() {
      return new FloatPoint((float) this.offsetX, (float) this.offsetY);
   }
}
