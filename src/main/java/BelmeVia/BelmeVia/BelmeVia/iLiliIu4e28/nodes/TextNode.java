/*
 * Holds the values of a text record: position, the string and a separate length, x and y scale,
 * flags, an extra value and a bounds rect, each stored as given.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

public final class TextNode extends ExtNode {
   private int left;
   /**
    * Null until setText is called; length is set on its own and is not derived from this string.
    */
   private String text;
   private int top;
   private int length;
   private float scaleX;
   private float scaleY;
   private int flags;
   private int extra;
   /**
    * Made once per instance and never reassigned; setBounds and copyBoundsTo only move values into
    * or out of it.
    */
   private app.forms.imaging.drawing.Rect2 bounds = new app.forms.imaging.drawing.Rect2();

   public TextNode(Frame2 callback) {
      super(callback);
   }

   public final void setLength(int value) {
      length = value;
   }

   public final void setScaleY(float value) {
      scaleY = value;
   }

   public final float getScaleX() {
      return scaleX;
   }

   public final int getExtra() {
      return extra;
   }

   /**
    * Writes the held bounds into the caller's rect through copyTo, keeping the held object in
    * place.
    */
   public final void copyBoundsTo(app.forms.imaging.drawing.Rect2 target) {
      bounds.copyTo(target);
   }

   /**
    * Returns the held rect itself, so edits the caller makes change this node's bounds.
    */
   public final app.forms.imaging.drawing.Rect2 getBounds() {
      return bounds;
   }

   public final int getLength() {
      return length;
   }

   public final String getText() {
      return text;
   }

   public final void setText(String value) {
      text = value;
   }

   public final float getScaleY() {
      return scaleY;
   }

   public final void setExtra(int value) {
      extra = value;
   }

   public final void setScaleX(float value) {
      scaleX = value;
   }

   public final int getTop() {
      return top;
   }

   public final void setTop(int value) {
      top = value;
   }

   public final void setFlags(int value) {
      flags = value;
   }

   public final int getLeft() {
      return left;
   }

   public final int getFlags() {
      return flags;
   }

   public final void setLeft(int value) {
      left = value;
   }

   /**
    * Takes the bounds read from the record; the values are copied into the held rect.
    */
   public final void setBounds(app.forms.imaging.drawing.Rect2 value) {
      value.copyTo(bounds);
   }
}
