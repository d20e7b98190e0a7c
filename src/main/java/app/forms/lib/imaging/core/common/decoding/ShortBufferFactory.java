/*
 * Supplies a fresh 64-element short array on each get; the JpegWriter argument is ignored.
 */
package app.forms.lib.imaging.core.common.decoding;

import app.forms.engine.impl.base.function.Supplier;

final class ShortBufferFactory extends Supplier<short[]>
{
    ShortBufferFactory(JpegWriter block)
    {
    }

    @Override
    public final Object get()
    {
    	return new short[64];
    }
}
