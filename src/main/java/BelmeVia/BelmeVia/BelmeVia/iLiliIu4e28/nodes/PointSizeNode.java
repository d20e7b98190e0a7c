package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

/**
 * Width and height are plain ints kept apart from the point object.
 */
public final class PointSizeNode extends ExtNode {
   private int widthValue;
   private int heightValue;
   private app.forms.imaging.drawing.Point2 point = new app.forms.imaging.drawing.Point2();

   public PointSizeNode(Frame2 callback) {
      super(callback);
   }

   public final void setWidthValue(int value) {
      widthValue = value;
   }

   /**
    * Writes this node's point into target through Point2.copyTo.
    */
   public final void copyPointTo(app.forms.imaging.drawing.Point2 target) {
      point.copyTo(target);
   }

   public final int getHeightValue() {
      return heightValue;
   }

   public final int getWidthValue() {
      return widthValue;
   }

   /**
    * Returns the live point object, so edits made through it change this node.
    */
   public final app.forms.imaging.drawing.Point2 getPoint() {
      return point;
   }

   public final void setHeightValue(int value) {
      heightValue = value;
   }
}
