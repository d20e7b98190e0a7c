package app.forms.lib.port.compat.system.util;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;

/**
 * A primitive array seen as the bytes it holds in memory (little-endian, element after element),
 * for byte-wise copies between arrays of different element types: create fills the byte view from
 * the array, copyBack writes the view back into it.
 */
public final class PrimitiveArrayBuffer {
    /** The element kinds a byte copy distinguishes; Object stands for any non-primitive. */
    public enum ElementType2 {
        Object, BytePrimitive, ByteObject, Boolean, Char, Short, Int, Long, Float, Double
    }

    private final Object array;
    private final ElementType2 type;
    private final ByteBuffer buffer;

    private PrimitiveArrayBuffer(Object array, ElementType2 type) {
        this.array = array;
        this.type = type;
        int length = Array.getLength(array);
        // The bytes are little-endian and element after element. For example, int[]{1, 2} gives 8
        // bytes: 01 00 00 00 02 00 00 00.
        this.buffer = ByteBuffer.allocate(length * sizeOf(type)).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < length; i++) {
            // Array.get boxes each element, hence the casts to the wrapper types below.
            Object v = Array.get(array, i);
            switch (type) {
                case BytePrimitive: case ByteObject: buffer.put((Byte) v); break;
                // A boolean takes one byte, 1 or 0. copyBack reads any nonzero byte as true.
                case Boolean: buffer.put((byte) (((Boolean) v) ? 1 : 0)); break;
                case Char: buffer.putChar((Character) v); break;
                case Short: buffer.putShort((java.lang.Short) v); break;
                case Int: buffer.putInt((Integer) v); break;
                case Long: buffer.putLong((java.lang.Long) v); break;
                case Float: buffer.putFloat((java.lang.Float) v); break;
                case Double: buffer.putDouble((java.lang.Double) v); break;
                default: throw new ArgumentException("Object must be an array of primitives.");
            }
        }
        // The puts left the position at the end, so it is rewound for readers to start at byte 0.
        buffer.rewind();
    }

    /** The byte view of a whole array; offset, count and size are those the caller checked. */
    public static PrimitiveArrayBuffer create(Object array, int byteOffset, int count, ElementType2 type, int elementSize) {
        // Offset and count are only checked here. The view always covers the whole array, which is
        // why getByteOffset is 0.
        checkBounds(array, byteOffset, count, elementSize);
        return new PrimitiveArrayBuffer(array, type);
    }

    public static ElementType2 elementTypeOf(Class<?> c) {
        if (c == byte.class) return ElementType2.BytePrimitive;
        // Only boxed Byte among the wrappers gets its own kind. Every other class, other wrappers
        // included, falls to Object.
        if (c == Byte.class) return ElementType2.ByteObject;
        if (c == boolean.class) return ElementType2.Boolean;
        if (c == char.class) return ElementType2.Char;
        if (c == short.class) return ElementType2.Short;
        if (c == int.class) return ElementType2.Int;
        if (c == long.class) return ElementType2.Long;
        if (c == float.class) return ElementType2.Float;
        if (c == double.class) return ElementType2.Double;
        return ElementType2.Object;
    }

    /** Bytes an element takes; -1 for Object. */
    public static int sizeOf(ElementType2 type) {
        switch (type) {
            case BytePrimitive: case ByteObject: case Boolean: return 1;
            case Char: case Short: return 2;
            case Int: case Float: return 4;
            case Long: case Double: return 8;
            default: return -1;
        }
    }

    public static Class<?> componentTypeOf(Object array) {
        return array.getClass().getComponentType();
    }

    /** Throws unless the byte range [byteOffset, byteOffset + count) lies inside the array. */
    public static void checkBounds(Object array, int byteOffset, int count, int elementSize) {
        // The product is in long because it can pass the int range. For example, 300,000,000 longs
        // times 8 is 2.4e9.
        long total = (long) Array.getLength(array) * elementSize;
        // The sum is in long too, so an offset plus count past 2^31 cannot wrap negative and pass.
        if (byteOffset < 0 || count < 0 || byteOffset + (long) count > total) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        }
    }

    /** The bytes of the whole array, positioned at its start. */
    public ByteBuffer getBuffer() {
        return buffer;
    }

    /** The array byte the view starts at: the view covers the whole array. */
    public int getByteOffset() {
        return 0;
    }

    /** Writes the (changed) bytes back into the array. */
    public void copyBack() {
        // duplicate leaves the shared buffer's position alone. Its byte order starts as
        // big-endian, so little-endian must be set again.
        ByteBuffer b = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        b.rewind();
        int length = Array.getLength(array);
        for (int i = 0; i < length; i++) {
            switch (type) {
                case BytePrimitive: case ByteObject: Array.set(array, i, b.get()); break;
                case Boolean: Array.set(array, i, b.get() != 0); break;
                case Char: Array.set(array, i, b.getChar()); break;
                case Short: Array.set(array, i, b.getShort()); break;
                case Int: Array.set(array, i, b.getInt()); break;
                case Long: Array.set(array, i, b.getLong()); break;
                case Float: Array.set(array, i, b.getFloat()); break;
                case Double: Array.set(array, i, b.getDouble()); break;
                // An Object kind leaves the array unchanged.
                default: break;
            }
        }
    }
}
