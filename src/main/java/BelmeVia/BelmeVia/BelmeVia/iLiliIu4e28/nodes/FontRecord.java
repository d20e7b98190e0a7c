/*
 * Holds the font attributes of one record, filled through its setters and read back through its
 * getters. Setters store values as given with no range checks. A name that is never set stays
 * null, and numbers that are never set stay zero.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class FontRecord extends ExtNode {
   private int version;
   private String fontName;
   private int weight;
   private int charset;
   private float pointSize;
   private float lineSpacing;
   private int ascent;
   private int descent;
   /**
    * Created once with the record and never reassigned. getBounds hands out this instance, while
    * copyBoundsTo passes it to the caller's RectData through RectData.set.
    */
   private app.forms.metafile.emf.geom.RectData bounds = new app.forms.metafile.emf.geom.RectData();

   public FontRecord(Frame2 callback) {
      super(callback);
   }

   public final void setCharset(int value) {
      charset = value;
   }

   public final void setLineSpacing(float value) {
      lineSpacing = value;
   }

   public final float getPointSize() {
      return pointSize;
   }

   public final int getDescent() {
      return descent;
   }

   public final void copyBoundsTo(app.forms.metafile.emf.geom.RectData target) {
      target.set(bounds);
   }

   /**
    * Returns the live instance, so edits through the result change this record's bounds.
    */
   public final app.forms.metafile.emf.geom.RectData getBounds() {
      return bounds;
   }

   public final int getCharset() {
      return charset;
   }

   public final String getFontName() {
      return fontName;
   }

   public final void setFontName(String value) {
      fontName = value;
   }

   public final float getLineSpacing() {
      return lineSpacing;
   }

   public final void setDescent(int value) {
      descent = value;
   }

   public final void setPointSize(float value) {
      pointSize = value;
   }

   public final int getWeight() {
      return weight;
   }

   public final void setWeight(int value) {
      weight = value;
   }

   public final void setAscent(int value) {
      ascent = value;
   }

   public final int getVersion() {
      return version;
   }

   public final int getAscent() {
      return ascent;
   }

   public final void setVersion(int value) {
      version = value;
   }
}
