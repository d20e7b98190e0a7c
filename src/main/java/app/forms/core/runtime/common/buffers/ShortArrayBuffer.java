/*
 * Typed view over a short[] backend. elementSize reports two bytes per element.
 */
package app.forms.core.runtime.common.buffers;

final class ShortArrayBuffer extends PrimitiveArrayBuffer {
    public ShortArrayBuffer(final short[] backend, final int key, final int offset) {
        super(backend, key, offset);
    }

    @Override
    public final int elementSize() {
        return 2;
    }
}
