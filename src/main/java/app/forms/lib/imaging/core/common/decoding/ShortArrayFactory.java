/*
 * Supplies a new 64-element short array on each get call, so no two callers share one array.
 */
package app.forms.lib.imaging.core.common.decoding;

import app.forms.engine.impl.base.function.Supplier;

final class ShortArrayFactory extends Supplier<short[]> {
    ShortArrayFactory(JpegWriter JpegWriter) {
    }

    @Override
    public final Object get() {
        return new short[64];
    }
}
