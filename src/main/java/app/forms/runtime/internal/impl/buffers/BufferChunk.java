/*
 * Describes one slice of a backing array as a start offset and element count, keeps its own copy
 * of a rectangle, and offers views that cast the array to bytes or ints.
 */
package app.forms.runtime.internal.impl.buffers;

import app.forms.imaging.drawing.Rect2;

import java.lang.reflect.Array;

public class BufferChunk<T> {

    public BufferChunk(Object array, int offset, int length, Rect2 lock) {
        this.array = array;
        this.offset = offset;
        this.length = length;

        lock.copyTo(this.lock);
    }

    public BufferChunk(Object array, Rect2 lock) {
        this(array, 0, Array.getLength(array), lock);
    }

    public byte[] asBytes() {
        return (byte[]) array;
    }

    public int[] asInts() {
        return (int[]) array;
    }

    public final Rect2 lock = new Rect2();

    public final Object array;

    public final int offset;
    public final int length;
}
