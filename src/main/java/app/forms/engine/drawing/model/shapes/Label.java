package app.forms.engine.drawing.model.shapes;

/**
 * An unchecked signal carrying a text, thrown to end a traversal (TextLabel) or a page's drawing
 * (ImageRenderer); a NodeFilter decides which labels pass.
 */
public class Label extends RuntimeException {
   private String text;

   /**
    * Leaves text null, so getText returns null for a label built this way.
    */
   public Label() {
   }

   public Label(String text) {
      super(text);
      this.text = text;
   }

   public String getText() {
      return this.text;
   }
}
