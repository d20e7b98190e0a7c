/*
 * Typed view over a long[] backend. elementSize reports eight bytes per element.
 */
package app.forms.core.runtime.common.buffers;

final class LongArrayBuffer extends PrimitiveArrayBuffer{
    public LongArrayBuffer(final long[] backend, final int key, final int offset) {
        super(backend, key, offset);
    }

    @Override
    public final int elementSize() {
        return 8;
    }
}
