package app.forms.imaging.internal.core.regions;

import app.forms.imaging.drawing.FloatRectangle;
import imaging.sdk.core.framework.internal.shared.processing.Descriptor;

/**
 * A region element that starts the region with a rectangle.
 */
public final class RectangleElement extends Descriptor {
    private final FloatRectangle value;

    public RectangleElement(FloatRectangle value) {
        this.value = value;
    }

    /** The element's kind: 4, the region's starting rectangle. */
    @Override
    public int getSize() {
        // Kind 4 means the region's starting rectangle. The value returned by getValue is then a
        // FloatRectangle.
        return 4;
    }

    @Override
    public Object getValue() {
        // The value is returned as an Object. Its type here, FloatRectangle, goes with kind 4.
        return value;
    }
}
