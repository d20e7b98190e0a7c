package app.forms.model.fields;

import app.forms.imaging.drawing.Rectangle2;

/**
 * Owns a rectangle filled by copying, so getElement always returns the same object.
 */
public final class ElementHolder extends BaseByteField {
   private Rectangle2 element = new Rectangle2();

   public ElementHolder(BaseSpec other) {
       super(other);
   }

    public final Rectangle2 getElement() {
        return element;
    }

    public final void applyElement(Rectangle2 element) {
        element.copyTo(this.element);
    }
}
