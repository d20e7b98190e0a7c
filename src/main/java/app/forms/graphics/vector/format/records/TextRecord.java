/*
 * A StyledRecord describing text: the string, its character count, font size, line spacing, colour
 * and alignment. The text and charCount are set separately, so nothing keeps the count equal to
 * text.length(). Colour has a setter only.
 */
package app.forms.graphics.vector.format.records;

public class TextRecord extends StyledRecord {
   private int fontSize;
   private float lineSpacing;
   private int color;
   private int alignment;
   /**
    * Null until setText is called; getText returns it unchanged.
    */
   private String text;
   private int charCount;

   public final String getText() {
      return this.text;
   }

   public final void setFontSize(int fontSize) {
      this.fontSize = fontSize;
   }

   public final void setCharCount(int charCount) {
      this.charCount = charCount;
   }

   public final void setLineSpacing(float lineSpacing) {
      this.lineSpacing = lineSpacing;
   }

   public final void setColor(int color) {
      this.color = color;
   }

   public final int getFontSize() {
      return this.fontSize;
   }

   public final void setAlignment(int alignment) {
      this.alignment = alignment;
   }

   public final int getCharCount() {
      return this.charCount;
   }

   public final float getLineSpacing() {
      return this.lineSpacing;
   }

   public final void setText(String text) {
      this.text = text;
   }

   public final int getAlignment() {
      return this.alignment;
   }
}
