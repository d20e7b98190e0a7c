package app.forms.engine.drawing.model.shapes;

/**
 * A piece of text shown on a drawing; a NodeFilter decides which labels pass.
 */
public class Label {
   private String text;

   public Label() {
   }

   public Label(String text) {
      this.text = text;
   }

   public String getText() {
      return this.text;
   }
}
