/*
 * Typed view over a byte[] backend. elementSize reports one byte per element.
 */
package app.forms.core.runtime.common.buffers;

final class ByteArrayBuffer extends PrimitiveArrayBuffer{
    public ByteArrayBuffer(final byte[] backend, final int key, final int offset) {
        super(backend, key, offset);
    }

    @Override
    public final int elementSize() {
        return 1;
    }
}
