/*
 * Element field bundling an owned FloatRectangle, a label, an index, an offset and a brush id.
 * applyElement copies into the owned rectangle, so getElement keeps returning the same object.
 */
package app.forms.model.fields;

import app.forms.imaging.drawing.FloatRectangle;

public final class StringField extends ElementBase {
    private FloatRectangle element = new FloatRectangle();
    private int flags;
    private String label;
    private int index;
    private int offset;

    public StringField(BaseSpec other) {
        super(other);
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final FloatRectangle getElement() {
        return element;
    }

    public final int getOffset() {
        return offset;
    }

    public final void applyElement(FloatRectangle element) {
        element.copyTo(this.element);
    }

    public final int getBrushId() {
        // The brush id is kept in the private field named flags, which is separate from the
        // inherited spec flags.
        return flags;
    }

    public final String getLabel() {
        return label;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return index;
    }

    public final void setBrushId(int flags) {
        this.flags = flags;
    }

    public final void setLabel(String label) {
        // The label is stored as given, with no null or empty check.
        this.label = label;
    }
}
