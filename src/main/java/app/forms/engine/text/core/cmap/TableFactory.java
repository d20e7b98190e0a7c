/*
 * Supplies a new CharMapper.MapEntry on each get call, returned as Object.
 */
package app.forms.engine.text.core.cmap;

import app.forms.core.common.lang.base.types.ValueSupplier;

final class TableFactory implements ValueSupplier<CharMapper.MapEntry> {
    @Override
    public final Object get() {
        return new CharMapper.MapEntry();
    }
}
