/*
 * Typed view over an int[] backend. elementSize reports four bytes per element.
 */
package app.forms.core.runtime.common.buffers;

final class IntArrayBuffer extends PrimitiveArrayBuffer {
    public IntArrayBuffer(final int[] backend, final int key, final int offset) {
        super(backend, key, offset);
    }

    @Override
    public final int elementSize() {
        return 4;
    }
}
