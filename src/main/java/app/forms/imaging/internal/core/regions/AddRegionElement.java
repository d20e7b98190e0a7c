package app.forms.imaging.internal.core.regions;

import app.forms.imaging.drawing.Area2;
import imaging.sdk.core.framework.internal.shared.processing.Descriptor;

/**
 * A region element that joins another region to the region (union).
 */
public final class AddRegionElement extends Descriptor {
    private final Area2 value;

    public AddRegionElement(Area2 value) {
        this.value = value;
    }

    /** The element's kind: 2, union with a region. */
    @Override
    public int getSize() {
        // Kind 2 means union with a region. The value returned by getValue is then an Area2.
        return 2;
    }

    @Override
    public Object getValue() {
        // The value is returned as an Object. Its type here, Area2, goes with kind 2.
        return value;
    }
}
