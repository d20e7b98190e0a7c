package app.forms.imaging.layers;

import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;

/**
 * Bridges the generic value-writing hook to LayerGroup.replacePattern for the layer it was created
 * with.
 */
final class PropertyWriter
extends ValueHandler<DefaultInstance> {
    private LayerGroup owner;

    PropertyWriter(LayerGroup layer) {
        this.owner = layer;
    }

    @Override
    public final void handle(Object object, DefaultInstance defaultInstance) {
        LayerGroup.replacePattern(this.owner, object, defaultInstance);
    }
}
