/*
 * Holds a width value, a height value and a PointData created with the node. getPoint returns that
 * instance itself, while copyPointTo passes it to the caller's object through PointData.set.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class PointSizeNode extends ExtNode {
   private int widthValue;
   private int heightValue;
   /**
    * Never reassigned and has no setter here; callers change it only through the object returned
    * by getPoint.
    */
   private app.forms.metafile.emf.geom.PointData point = new app.forms.metafile.emf.geom.PointData();

   public PointSizeNode(Frame2 callback) {
      super(callback);
   }

   public final void setWidthValue(int value) {
      widthValue = value;
   }

   public final void copyPointTo(app.forms.metafile.emf.geom.PointData target) {
      target.set(point);
   }

   public final int getHeightValue() {
      return heightValue;
   }

   public final int getWidthValue() {
      return widthValue;
   }

   public final app.forms.metafile.emf.geom.PointData getPoint() {
      return point;
   }

   public final void setHeightValue(int value) {
      heightValue = value;
   }
}
