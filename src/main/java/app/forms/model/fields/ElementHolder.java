/*
 * Byte-flag field owning one FloatRectangle. applyElement copies the caller's rectangle into it,
 * so getElement always returns the same object.
 */
package app.forms.model.fields;

import app.forms.imaging.drawing.FloatRectangle;

public final class ElementHolder extends BaseByteField {
   private FloatRectangle element = new FloatRectangle();

   public ElementHolder(BaseSpec other) {
       super(other);
   }

    public final FloatRectangle getElement() {
        return element;
    }

    public final void applyElement(FloatRectangle element) {
        element.copyTo(this.element);
    }
}
