/*
 * Stores the Path2 passed to the constructor, returns that same reference from getValue, and
 * always reports a fixed size of 14 to Descriptor.
 */
package app.lib.base.core.graphics.shared.values;

import app.lib.base.core.annotation.ClassMarker;
import imaging.sdk.core.framework.internal.shared.processing.Descriptor;
import app.forms.imaging.drawing.Path2;

@ClassMarker
public final class ValueNodeB extends Descriptor {
    private Path2 node;

    public ValueNodeB(Path2 element) {
        this.node = element;
    }

    @Override
    public final Object getValue() {
        return this.node;
    }

    @Override
    public final int getSize() {
        return 14;
    }
}
