package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

/**
 * The no-argument constructor passes the fixed code 87; the points array starts null and is kept
 * by reference.
 */
public final class PointListRecord extends ExtNode {
   private app.forms.metafile.emf.geom.PointData[] points;
   private app.forms.metafile.emf.geom.RectData rect = new app.forms.metafile.emf.geom.RectData();

   public PointListRecord() {
      super(87);
   }

   public PointListRecord(Frame2 callback) {
      super(callback);
   }

   public final app.forms.metafile.emf.geom.RectData getRect() {
      return rect;
   }

   public final app.forms.metafile.emf.geom.PointData[] getPoints() {
      return points;
   }

   public final void setPoints(app.forms.metafile.emf.geom.PointData[] value) {
      points = value;
   }

   /**
    * Copies the owned rect into the caller's target.
    */
   public final void copyRectTo(app.forms.metafile.emf.geom.RectData target) {
      target.set(rect);
   }
}
