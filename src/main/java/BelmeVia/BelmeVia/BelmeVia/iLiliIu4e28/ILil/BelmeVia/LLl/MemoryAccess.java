package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.LLl;

import app.forms.common.runtime.interop.system.core.TickValue;
import app.forms.core.runtime.common.buffers.BufferView;

/**
 * Raw memory reads over the arrays behind a locked buffer, and the byte sizes of primitive types.
 */
public final class MemoryAccess {
    private MemoryAccess() {
    }

    /**
     * Reads a little-endian int at the byte offset past the pointer's own offset. Int arrays are
     * read at the int that holds that byte offset.
     */
    public static int readInt(TickValue pointer, int byteOffset) {
        BufferView view = pointer.getValue();
        Object data = view.getData();
        int at = view.getOffset() + byteOffset;
        if (data instanceof int[]) {
            // On an int array the offset is rounded down to a whole int, so offsets 4 to 7 all
            // read element 1. An unaligned offset never reads across two elements.
            return ((int[]) data)[at / 4];
        }
        byte[] bytes = (byte[]) data;
        // Little-endian: the bytes 01 02 03 04 read as 0x04030201.
        return (bytes[at] & 255) | (bytes[at + 1] & 255) << 8 | (bytes[at + 2] & 255) << 16 | (bytes[at + 3] & 255) << 24;
    }

    /**
     * Writes a little-endian int at the byte offset past the pointer's own offset; the counterpart
     * of readInt. Int arrays take the value at the int that holds that byte offset.
     */
    public static void writeInt(TickValue pointer, int byteOffset, int value) {
        BufferView view = pointer.getValue();
        Object data = view.getData();
        int at = view.getOffset() + byteOffset;
        if (data instanceof int[]) {
            ((int[]) data)[at / 4] = value;
            return;
        }
        byte[] bytes = (byte[]) data;
        bytes[at] = (byte) value;
        bytes[at + 1] = (byte) (value >>> 8);
        bytes[at + 2] = (byte) (value >>> 16);
        bytes[at + 3] = (byte) (value >>> 24);
    }

    /**
     * Reads the byte at the byte offset past the pointer's own offset. In an int array it is the
     * byte of the int that holds that offset, low byte first, as readInt lays ints out.
     */
    public static byte readByte(TickValue pointer, int byteOffset) {
        BufferView view = pointer.getValue();
        Object data = view.getData();
        int at = view.getOffset() + byteOffset;
        if (data instanceof int[]) {
            // This takes byte at%4 of the int. At offset 6 that is element 1 shifted right by 16,
            // its third byte.
            return (byte) (((int[]) data)[at / 4] >>> (8 * (at % 4)));
        }
        return ((byte[]) data)[at];
    }

    /** Writes one byte at the byte offset past the pointer's own offset; the counterpart of readByte. */
    public static void writeByte(TickValue pointer, int byteOffset, byte value) {
        BufferView view = pointer.getValue();
        Object data = view.getData();
        int at = view.getOffset() + byteOffset;
        if (data instanceof int[]) {
            int[] ints = (int[]) data;
            int shift = 8 * (at % 4);
            // Only the 8 bits of the target byte change; the other three bytes of the int stay as
            // they were.
            ints[at / 4] = (ints[at / 4] & ~(0xFF << shift)) | ((value & 0xFF) << shift);
            return;
        }
        ((byte[]) data)[at] = value;
    }

    /** Size in bytes of a primitive type (or of its box); 0 for any other type. */
    public static int sizeOf(Class<?> type) {
        // boolean counts as one byte and char as two.
        if (type == byte.class || type == Byte.class || type == boolean.class || type == Boolean.class) return 1;
        if (type == short.class || type == Short.class || type == char.class || type == Character.class) return 2;
        if (type == int.class || type == Integer.class || type == float.class || type == Float.class) return 4;
        if (type == long.class || type == Long.class || type == double.class || type == Double.class) return 8;
        return 0;
    }
}
