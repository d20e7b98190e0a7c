/*
 * Holds placement values for a ShapeBase: a Group matrix, integer left, top, scale, rotation,
 * alpha and depth, and a FloatRect it owns. Left, top, rotation, alpha and matrix each have both
 * accessors, while scale and depth can only be set.
 */
package app.forms.graphics.vector.format.records;

import app.forms.runtime.system.core.drawing.FloatRect;

public final class StyleRecord extends ShapeBase {
   private Group matrix;
   private int left;
   private int top;
   private int scale;
   private int rotation;
   private int alpha;
   private int depth;
   /**
    * Allocated with the record and never replaced, since there is no setter, so getCursor always
    * returns the same instance.
    */
   private FloatRect cursor = new FloatRect();

   /**
    * Passes the held rectangle to target.copyInto, so target must not be null.
    */
   public final void applyCursor(FloatRect target) {
      target.copyInto(this.cursor);
   }

   public final int getLeft() {
      return this.left;
   }

   public final void setAlpha(int alpha) {
      this.alpha = alpha;
   }

   public final void setLeft(int left) {
      this.left = left;
   }

   public final int getRotation() {
      return this.rotation;
   }

   public final FloatRect getCursor() {
      return this.cursor;
   }

   public final void setMatrix(Group matrix) {
      this.matrix = matrix;
   }

   public final void setScale(int scale) {
      this.scale = scale;
   }

   public final void setRotation(int rotation) {
      this.rotation = rotation;
   }

   public final Group getMatrix() {
      return this.matrix;
   }

   public final int getAlpha() {
      return this.alpha;
   }

   public final void setTop(int top) {
      this.top = top;
   }

   public final int getTop() {
      return this.top;
   }

   public final void setDepth(int depth) {
      this.depth = depth;
   }
}
