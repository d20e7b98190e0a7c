package app.forms.imaging.layers;

import app.forms.imaging.internal.core.properties.PropertyItem;
import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;

/**
 * Bridges the generic value-writing hook to BlockCopier.storeValue for the copier it was created
 * with.
 */
final class PropertyWriter
extends ValueHandler {
    private BlockCopier owner;

    PropertyWriter(BlockCopier blockCopier) {
        this.owner = blockCopier;
    }

    @Override
    public final void write(Object object, DefaultInstance defaultInstance) {
        // The instance must be a PropertyItem; any other type throws ClassCastException.
        PropertyItem propertyItem = (PropertyItem)defaultInstance;
        BlockCopier.storeValue(this.owner, object, propertyItem);
    }
}
