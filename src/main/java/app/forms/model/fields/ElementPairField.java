/*
 * Element field with two owned FloatRectangles, an image-attributes id and an index. The
 * constructor sets the type to 0x401A after the superclass constructor runs, so this value
 * replaces any type set there. applyFirst and applySecond copy into the owned rectangles instead
 * of replacing them, so getFirst and getSecond keep returning the same objects.
 */
package app.forms.model.fields;

import app.forms.imaging.drawing.FloatRectangle;

public final class ElementPairField extends ElementBase {
    private FloatRectangle first = new FloatRectangle();
    private FloatRectangle second = new FloatRectangle();
    private int imageAttributesId;
    private int index;

    public ElementPairField(BaseSpec other) {
        super(other);
        setType((short) 0x401A);
    }

    public final void setIndex(int value) {
        index = value;
    }

    public final int getIndex() {
        return index;
    }

    public final void applySecond(FloatRectangle value) {
        value.copyTo(second);
    }

    public final FloatRectangle getFirst() {
        return first;
    }

    public final int getImageAttributesId() {
        return imageAttributesId;
    }

    public final FloatRectangle getSecond() {
        return second;
    }

    public final void applyFirst(FloatRectangle value) {
        value.copyTo(first);
    }

    public final void setImageAttributesId(int value) {
        imageAttributesId = value;
    }
}
