/*
 * Immutable holder that pairs an untyped array with two integers, read back through getOffset and
 * getLength.
 */
package sdk.core.framework.graphics.internal.common.memory;

public class ArrayChunk<T>
{
    private final int offset;
    private final int length;
    private final Object array;

    public ArrayChunk(int offset, int length, Object array)
    {
        this.offset = offset;
        this.length = length;
        this.array = array;
    }

    /**
     * The cast is unchecked, so a wrong target type fails only where the result is used, with a
     * ClassCastException.
     */
    public final <T> T getArray()
    {
        return (T) this.array;
    }

    public final int getOffset()
    {
        return this.offset;
    }

    public final int getLength() { return this.length; }
}
