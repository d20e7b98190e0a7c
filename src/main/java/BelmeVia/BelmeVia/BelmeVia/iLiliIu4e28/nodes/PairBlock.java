/*
 * Node holding two Point2 values and a rectangle buffer, each created once and never reassigned.
 * The copy methods and accept pass the owned object as the target of the argument's copyTo, so
 * getFirst, getSecond and getBuffer keep returning the same instances.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public final class PairBlock extends ExtNode {
   private Point2 first = new Point2();
   private Point2 second = new Point2();
   private Rect2 buffer = new Rect2();

   public PairBlock() {
      super(46);
   }

   public PairBlock(Frame2 frame) {
      super(frame);
   }

   public final Point2 getSecond() {
      return this.second;
   }

   public final void copyFirstInto(Point2 point) {
      point.copyTo(this.first);
   }

   public final void accept(Rect2 rect) {
      rect.copyTo(this.buffer);
   }

   public final Rect2 getBuffer() {
      return this.buffer;
   }

   public final void copySecondInto(Point2 point) {
      point.copyTo(this.second);
   }

   public final Point2 getFirst() {
      return this.first;
   }
}
