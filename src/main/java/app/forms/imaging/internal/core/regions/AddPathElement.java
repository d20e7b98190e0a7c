package app.forms.imaging.internal.core.regions;

import app.forms.imaging.drawing.Path2;
import imaging.sdk.core.framework.internal.shared.processing.Descriptor;

/**
 * A region element that joins a path to the region (union).
 */
public final class AddPathElement extends Descriptor {
    private final Path2 value;

    public AddPathElement(Path2 value) {
        this.value = value;
    }

    /** The element's kind: 0, union with a path. */
    @Override
    public int getSize() {
        // The kind codes are 0 for union with a path, 2 for union with a region, 3 for a starting
        // path and 4 for a starting rectangle.
        return 0;
    }

    @Override
    public Object getValue() {
        // The value is returned as an Object. Its type here, Path2, goes with kind 0.
        return value;
    }
}
