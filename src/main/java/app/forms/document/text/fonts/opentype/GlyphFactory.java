package app.forms.document.text.fonts.opentype;

import app.forms.core.common.lang.base.types.ValueSupplier;

/// Creates new objects of Slot type.
final class GlyphFactory implements ValueSupplier<Slot> {

    /**
     * Every call returns a new Slot, so callers never share an instance.
     */
    @Override
    public final Object get() {
        return new Slot();
    }
}
