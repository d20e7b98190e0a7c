package app.lib.base.core.graphics.shared.values;

import app.lib.base.core.annotation.ClassMarker;
import app.lib.base.core.graphics.shared.node.ValueNode;
import app.lib.base.core.model.PdfObject;

@ClassMarker
public final class CidFont extends ValueNode {
    private PdfObject node;

    /**
     * The object is kept by reference, so getValue returns the caller's instance unchanged.
     */
    public CidFont(PdfObject object) {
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
