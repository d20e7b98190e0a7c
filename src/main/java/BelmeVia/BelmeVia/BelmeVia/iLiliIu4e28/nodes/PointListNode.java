package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

/**
 * The no-argument constructor passes the fixed code 85; the points array starts null until
 * setPoints is called.
 */
public final class PointListNode extends ExtNode {
   private app.forms.metafile.emf.geom.PointData[] points;
   private app.forms.metafile.emf.geom.RectData rect = new app.forms.metafile.emf.geom.RectData();

   public PointListNode() {
      super(85);
   }

   public PointListNode(Frame2 callback) {
      super(callback);
   }

   public final app.forms.metafile.emf.geom.RectData getRect() {
      return rect;
   }

   public final app.forms.metafile.emf.geom.PointData[] getPoints() {
      return points;
   }

   /**
    * The array is kept by reference without copying.
    */
   public final void setPoints(app.forms.metafile.emf.geom.PointData[] value) {
      points = value;
   }

   public final void copyRectTo(app.forms.metafile.emf.geom.RectData target) {
      target.set(rect);
   }
}
