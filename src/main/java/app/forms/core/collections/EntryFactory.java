/*
 * Supplies a new empty Entry on every get; Entry registers it with Conversions.
 */
package app.forms.core.collections;

import app.forms.core.common.lang.base.types.ValueSupplier;

final class EntryFactory implements ValueSupplier<Entry>
{

    @Override
    public final Object get()
    {
        return new Entry();
    }
}
