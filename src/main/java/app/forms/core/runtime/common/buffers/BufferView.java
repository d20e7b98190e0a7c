/*
 * Base view that pairs a backing object with two ints and links views to ObjectRegistry ids.
 * BufferFactory passes its key into the offset slot and its offset into the length slot. So
 * packedKey puts the registry key in the high 32 bits, and unpack reads it back to look the object
 * up again.
 */
package app.forms.core.runtime.common.buffers;

public abstract class BufferView {
    private Object data;
    public Object getData() {return data;}

    private final int offset;
    public int getOffset() {
        return offset;
    }

    private final int length;
    public int getLength() {
        return length;
    }

    protected BufferView(Object wrapped, int offset, int length) {
        this.data = wrapped;
        this.offset = offset;
        this.length = length;
    }

    /**
     * An EmptyBuffer with key and offset both 0, because wrap(null) registers nothing.
     */
    public static final BufferView NULL_VIEW = wrap(null);
    public long packedKey() {
        return packOffsetLength(getOffset(), getLength());
    }
    /**
     * Example: offset 5 and length 3 give 0x0000000500000003. The int length is sign-extended
     * before the OR, so unpack recovers the key only for non-negative lengths.
     */
    public static long packOffsetLength(int offset, int length) {
        return length | ((long)offset << 32);
    }
    public static BufferView unpack(long longIndex) {
        int key = (int)(longIndex >> 32);
        int length = (int)longIndex;
        // If the object was collected or unregistered, lookup gives null and the factory returns
        // an EmptyBuffer.
        return BufferFactory.create(ObjectRegistry.lookup(key), key, length);
    }
    public static BufferView wrapAt(Object array, int index) {
        // A null array gets key 0 without registering. Any other array is registered on every
        // call, so wrapping the same array twice gives two ids.
        return BufferFactory.create(array, array == null ? 0 : ObjectRegistry.register(array), index);
    }
    public static BufferView wrap(Object array) {
        return wrapAt(array, 0);
    }

    public void release() {
        // offset holds the registry key here, so this drops the registration, and later lookups
        // with that key return null.
        ObjectRegistry.unregister(offset);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        BufferView that = (BufferView) obj;
        // Backing objects are compared by identity and offset is ignored, so two EmptyBuffers with
        // the same length are equal because they share one sentinel.
        return length == that.length && (data == null ? that.data == null : data == that.data);
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(data) + length;
    }
}
