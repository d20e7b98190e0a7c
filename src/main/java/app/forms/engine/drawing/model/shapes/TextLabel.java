/*
 * A Label subtype that adds only constructors, optionally passing initial text upward.
 */
package app.forms.engine.drawing.model.shapes;

public class TextLabel extends Label {
   public TextLabel() {
   }

   public TextLabel(String text) {
      super(text);
   }
}
