package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

/**
 * Holds byte and point arrays that start null; the arrays set here are kept as given.
 */
public final class BytePointsNode extends ExtNode {
   private byte[] bytes;
   private app.forms.metafile.emf.geom.PointData[] points;
   private app.forms.metafile.emf.geom.RectData rect = new app.forms.metafile.emf.geom.RectData();

   public BytePointsNode(Frame2 callback) {
      super(callback);
   }

   public final void setBytes(byte[] value) {
      bytes = value;
   }

   public final app.forms.metafile.emf.geom.RectData getRect() {
      return rect;
   }

   public final app.forms.metafile.emf.geom.PointData[] getPoints() {
      return points;
   }

   public final byte[] getBytes() {
      return bytes;
   }

   public final void copyRectTo(app.forms.metafile.emf.geom.RectData target) {
      target.set(rect);
   }

   /**
    * The array is kept by reference, so its length and contents are never checked.
    */
   public final void setPoints(app.forms.metafile.emf.geom.PointData[] value) {
      points = value;
   }
}
