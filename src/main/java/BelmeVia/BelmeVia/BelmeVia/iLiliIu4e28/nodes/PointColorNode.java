package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

/**
 * Width and height are plain ints kept apart from the point object.
 */
public final class PointColorNode extends ExtNode {
   private int color;
   private int flags;
   /**
    * Created once and never replaced; setPoint copies into it, so a reference from getPoint stays
    * current.
    */
   private app.forms.imaging.drawing.Point2 point = new app.forms.imaging.drawing.Point2();

   public PointColorNode(Frame2 callback) {
      super(callback);
   }

   public final void setColor(int value) {
      color = value;
   }

   /**
    * Writes this node's point into target through Point2.copyTo.
    */
   public final void copyPointTo(app.forms.imaging.drawing.Point2 target) {
      point.copyTo(target);
   }

   public final int getFlags() {
      return flags;
   }

   public final int getColor() {
      return color;
   }

   /**
    * Returns the live point object, so edits made through it change this node.
    */
   public final app.forms.imaging.drawing.Point2 getPoint() {
      return point;
   }

   public final void setFlags(int value) {
      flags = value;
   }

   /**
    * Takes the start point read from the record; the values are copied into the held point.
    */
   public final void setPoint(app.forms.imaging.drawing.Point2 value) {
      // A null value throws NullPointerException.
      value.copyTo(point);
   }
}
