package app.forms.imaging.internal.core.regions;

import app.forms.imaging.drawing.Path2;
import imaging.sdk.core.framework.internal.shared.processing.Descriptor;

/**
 * A region element that starts the region with a path.
 */
public final class PathElement extends Descriptor {
    private final Path2 value;

    public PathElement(Path2 value) {
        this.value = value;
    }

    /** The element's kind: 3, the region's starting path. */
    @Override
    public int getSize() {
        // Kind 3 means the region's starting path, as opposed to kind 0, which is a union with a
        // path.
        return 3;
    }

    @Override
    public Object getValue() {
        // The value is returned as an Object. Its type here, Path2, goes with kind 3.
        return value;
    }
}
