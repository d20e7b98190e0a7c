/*
 * Keeps a count, a mode, an x and y pair and a base Position on a Composite2 node. The base is
 * copied on the way in and on the way out, so no caller shares the stored object.
 */
package app.forms.graphics.nodes;

import lib.imaging.vector.core.model.Position;

public class ModelState extends Composite2 {
   private int count;
   private double x;
   private double y;
   private int mode;
   /**
    * Starts as a new Position, so getBase works before any setBase call.
    */
   private Position base = new Position();

   public final void setY(double y) {
      this.y = y;
   }

   // Hands out a copy so the stored position cannot be changed from outside.
   public final Position getBase() {
      return this.base.copy();
   }

   public final int getCount() {
      return this.count;
   }

   public final void setMode(int mode) {
      this.mode = mode;
   }

   public final int getMode() {
      return this.mode;
   }

   public final void setX(double x) {
      this.x = x;
   }

   public final void setCount(int count) {
      this.count = count;
   }

   public final double getX() {
      return this.x;
   }

   public final double getY() {
      return this.y;
   }

   /**
    * Calls copy on the argument, so passing null throws NullPointerException instead of clearing
    * the base.
    */
   public final void setBase(Position base) {
      this.base = base.copy();
   }
}
