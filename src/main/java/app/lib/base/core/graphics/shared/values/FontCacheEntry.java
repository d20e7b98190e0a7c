/*
 * Keeps the given ElementNode reference unchanged, returns it from getValue, and always reports a
 * fixed size of 3 as required by ValueNode.
 */
package app.lib.base.core.graphics.shared.values;

import app.lib.base.core.annotation.ClassMarker;
import app.lib.base.core.graphics.shared.node.ValueNode;
import app.lib.base.core.model.ElementNode;

@ClassMarker
public final class FontCacheEntry extends ValueNode {
    private ElementNode node;

    public FontCacheEntry(ElementNode element) {
        this.node = element;
    }

    @Override
    public final Object getValue() {
        return this.node;
    }

    @Override
    public final int getSize() {
        return 3;
    }
}
