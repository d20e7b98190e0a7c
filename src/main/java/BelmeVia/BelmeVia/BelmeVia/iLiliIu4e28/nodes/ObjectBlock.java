/*
 * Node holding one Point2 that is created once and never replaced; copyValueInto passes it as the
 * target of the given point's copyTo.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Point2;

public final class ObjectBlock extends SizedFrame {
   private Point2 value = new Point2();

   public ObjectBlock() {
      super(12);
   }

   public ObjectBlock(Frame2 frame) {
      super(frame);
   }

   public final void copyValueInto(Point2 point) {
      point.copyTo(this.value);
   }

   public final Point2 getValue() {
      return this.value;
   }
}
