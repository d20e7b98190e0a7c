/*
 * Holds the Area2 given to its constructor, returns that same reference from getValue, and always
 * reports a fixed size of 10 to the Descriptor contract.
 */
package app.lib.base.core.graphics.shared.values;

import app.lib.base.core.annotation.ClassMarker;
import imaging.sdk.core.framework.internal.shared.processing.Descriptor;
import app.forms.imaging.drawing.Area2;

@ClassMarker
public final class CidFont extends Descriptor {
    private Area2 node;

    public CidFont(Area2 object) {
        this.node = object;
    }

    @Override
    public final Object getValue() {
        return this.node;
    }

    @Override
    public final int getSize() {
        return 10;
    }
}
