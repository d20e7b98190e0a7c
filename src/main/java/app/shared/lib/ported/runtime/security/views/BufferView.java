package app.shared.lib.ported.runtime.security.views;

public abstract class BufferView {

    /**
     * Wrapping null uses key 0 and never touches the registry.
     */
    public static final BufferView EMPTY = wrap(null);

    private Object array;

    private final int key;

    private final int offset;

    protected BufferView(Object array, int key, int offset) {
        this.array = array;
        this.key = key;
        this.offset = offset;
    }

    public static BufferView wrap(Object array) {
        return wrapAt(array, 0);
    }

    public static BufferView wrapAt(Object array, int offset) {
        // Each non-null wrap registers the array again, so wrapping the same array twice gives
        // different keys.
        int key = array == null ? 0: IdRegistry.register(array);
        return ViewFactory.create(array, key, offset);
    }

    public Object getArray() {
        return array;
    }

    public int getOffset() {
        return offset;
    }

    public static long pack(int key, int offset)
    {
        // The key goes in the high 32 bits and the offset in the low; for example key 1 and offset
        // 5 give 0x100000005. The offset is masked so a negative one cannot overwrite the key.
        return (offset & 0xFFFFFFFFL) | ((long) key) << 32;
    }

    public int getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BufferView that = (BufferView) o;

        // Equality compares array identity and offset and ignores the key, and so does hashCode.
        return offset == that.offset && !(array == null ? that.array != null : array != that.array);

    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(array) + offset;
    }

    public long combinedKey() {
        return pack(getKey(), getOffset());
    }
}
