/*
 * Holds the geometry values of one record for later readers. Integer edge, size and scale fields
 * are overwritten as given by their setters. Two object fields, a box and a texture, are kept by
 * reference and are null until set. One RectData is created with the object. No setter checks
 * ranges or relations between the edge fields and the size fields.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class GeometryBounds extends BaseGeometry {
   /**
    * Kept by reference: setBox stores the caller's object and getBox returns that same object, so
    * both sides share it.
    */
   private app.forms.metafile.emf.geom.BoxData box;
   private app.forms.metafile.emf.style.TextureInfo texture;
   private int leftEdge;
   private int topEdge;
   private int rightEdge;
   private int bottomEdge;
   private int width;
   private int height;
   private int depth;
   private int extra;
   private int scale;
   /**
    * Never reassigned. getRect returns this same instance, and copyRectTo passes it to target
    * through RectData.set.
    */
   private app.forms.metafile.emf.geom.RectData rect = new app.forms.metafile.emf.geom.RectData();

   public GeometryBounds(Frame2 callback) {
      super(callback);
   }

   public final void setHeight(int height) {
      this.height = height;
   }

   public final void setLeftEdge(int value) {
      leftEdge = value;
   }

   public final int getLeftEdge() {
      return leftEdge;
   }

   public final int getHeight() {
      return height;
   }

   public final int getBottomEdge() {
      return bottomEdge;
   }

   public final void setTopEdge(int value) {
      topEdge = value;
   }

   public final int getTopEdge() {
      return topEdge;
   }

   public final void setRightEdge(int value) {
      rightEdge = value;
   }

   public final int getRightEdge() {
      return rightEdge;
   }

   public final void setBottomEdge(int value) {
      bottomEdge = value;
   }

   public final void setWidth(int value) {
      width = value;
   }

   public final int getWidth() {
      return width;
   }

   public final void setDepth(int value) {
      depth = value;
   }

   public final int getDepth() {
      return depth;
   }

   public final void setExtra(int value) {
      extra = value;
   }

   public final int getExtra() {
      return extra;
   }

   public final void setScale(int value) {
      scale = value;
   }

   public final int getScale() {
      return scale;
   }

   public final void copyRectTo(app.forms.metafile.emf.geom.RectData target) {
      target.set(rect);
   }

   public final app.forms.metafile.emf.geom.RectData getRect() {
      return rect;
   }

   public final void setBox(app.forms.metafile.emf.geom.BoxData value) {
      box = value;
   }

   public final app.forms.metafile.emf.geom.BoxData getBox() {
      return box;
   }

   public final void setTexture(app.forms.metafile.emf.style.TextureInfo value) {
      texture = value;
   }

   public final app.forms.metafile.emf.style.TextureInfo getTexture() {
      return texture;
   }
}
