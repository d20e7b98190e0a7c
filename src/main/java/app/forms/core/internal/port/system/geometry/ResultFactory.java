/*
 * Supplies a newly constructed default Color2 on each get call, never a shared instance.
 */
package app.forms.core.internal.port.system.geometry;

import app.forms.core.common.lang.base.types.ValueSupplier;

final class ResultFactory implements ValueSupplier<Color2> {
    @Override
    public final Object get() {
        return new Color2();
    }
}
