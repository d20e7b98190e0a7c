package app.forms.graphics.nodes;

import app.forms.imaging.drawing.Rectangle2;

/**
 * Base for positioned nodes; the matrix starts as a new Rectangle2, so it is never null unless
 * set.
 */
public abstract class Transform2 extends Node2 {
   private double offsetX;
   private double offsetY;
   private Rectangle2 matrix = new Rectangle2();

   /**
    * Stores a copy; a null argument throws NullPointerException.
    */
   public final void setMatrix(Rectangle2 matrix) {
      this.matrix = matrix.copy();
   }

   public final double getOffsetY() {
      return this.offsetY;
   }

   public final void setOffsetY(double offsetY) {
      this.offsetY = offsetY;
   }

   // Hands out a copy so the stored value cannot be changed from outside.
   public final Rectangle2 getMatrix() {
      return this.matrix.copy();
   }

   public final void setOffsetX(double offsetX) {
      this.offsetX = offsetX;
   }

   public final double getOffsetX() {
      return this.offsetX;
   }
}
