package app.lib.base.core.graphics.shared.values;

import app.lib.base.core.annotation.ClassMarker;
import app.lib.base.core.graphics.shared.node.ValueNode;
import app.lib.base.core.model.ElementNode;

@ClassMarker
public final class ValueNodeB extends ValueNode {
    private ElementNode node;

    /**
     * The element is stored by reference, not copied; getValue hands back this same instance.
     */
    public ValueNodeB(ElementNode element) {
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
