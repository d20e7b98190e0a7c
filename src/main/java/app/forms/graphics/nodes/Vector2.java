/*
 * Stores start and end coordinates for x and y on a Composite2 node. Instead of storing distances,
 * it works out two of them on each call by taking the absolute value of a coordinate difference
 * through MathUtils.absDouble.
 */
package app.forms.graphics.nodes;

import app.forms.common.runtime.interop.system.core.MathUtils;

public class Vector2 extends Composite2 {
   private double startX;
   private double endX;
   private double startY;
   private double endY;

   public final double getStartY() {
      return this.startY;
   }

   public final void setStartY(double startY) {
      this.startY = startY;
   }

   public final void setStartX(double startX) {
      this.startX = startX;
   }

   public final double getStartX() {
      return this.startX;
   }

   public final void setEndX(double endX) {
      this.endX = endX;
   }

   // Absolute difference between endX and startY.
   public final double getDeltaX() {
      return MathUtils.absDouble(this.endX - this.startY);
   }

   // Absolute difference between endY and startX.
   public final double getDeltaY() {
      return MathUtils.absDouble(this.endY - this.startX);
   }

   /**
    * Has no matching getter, so endY is read only inside getDeltaY.
    */
   public final void setEndY(double endY) {
      this.endY = endY;
   }
}
