/*
 * Picks the BufferView subclass for a backing object by its runtime array type. A null backend, or
 * a negative key or offset, yields an EmptyBuffer, and any other object yields an ObjectBuffer.
 */
package app.forms.core.runtime.common.buffers;

final class BufferFactory {
    public static BufferView create(Object backend, int key, int offset) {
        // These cases are handled first, so calls through here never reach the throws in the
        // ObjectBuffer constructor.
        if (backend == null || key < 0 || offset < 0) {
            return new EmptyBuffer(key, offset);
        }
        if (backend instanceof byte[]) {
            return new ByteArrayBuffer((byte[]) backend, key, offset);
        }
        if (backend instanceof short[]) {
            return new ShortArrayBuffer((short[]) backend, key, offset);
        }
        if (backend instanceof int[]) {
            return new IntArrayBuffer((int[]) backend, key, offset);
        }
        if (backend instanceof long[]) {
            return new LongArrayBuffer((long[]) backend, key, offset);
        }
        return new ObjectBuffer(backend, key, offset);
    }
}
