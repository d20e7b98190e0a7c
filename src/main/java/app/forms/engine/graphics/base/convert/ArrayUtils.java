/*
 * Static array helpers: predicate filtering, searching and all-match tests over int and object
 * arrays, deep cloning, row copies between float matrices, and loading classpath resources as raw
 * bytes or as nested byte arrays. Resources resolve against MethodMarker's class. A missing
 * resource throws InvalidStateException and read failures become XmpException. readArray decodes
 * nested arrays recursively, one level per dimension, and uses reverseBytes to read the stream's
 * little-endian ints.
 */
package app.forms.engine.graphics.base.convert;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.raster.base.MethodMarker;
import app.forms.core.common.lang.base.types.BaseValueSupplier;
import app.forms.common.runtime.interop.system.core.ObjectPredicate;
import app.core.lib.engine.exceptions.XmpException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.Arrays;

public final class ArrayUtils {

    public static final byte[] EMPTY_BYTES = new byte[0];

    public static int[] filterInts(int[] source, ObjectPredicate<Integer> condition) {
        // Sized for the case where every element matches, then trimmed to idx matches; order is
        // kept, and an empty input gives an empty array.
        int[] output = new int[source.length];
        int idx = 0;
        for (int i = 0; i < source.length; i++) {
            if (condition.matches(source[i])) {
                output[idx++] = source[i];
            }
        }
        return Arrays.copyOf(output, idx);
    }

    public static Object readResourceArray(String path) {
        InputStream is = MethodMarker.class.getResourceAsStream(path);
        if (is == null) {
            throw new InvalidStateException("Cannot find resource '" + path + "'.");
        }
        DataInputStream dis = new DataInputStream(is);
        try {
            return readArray(dis, -1);
        } catch (Exception ex) {
            throw new XmpException("Cannot find resource '" + path + "'.", ex);
        } finally {
            try { dis.close(); } catch (IOException e) { /* ignore */ }
            try { is.close(); } catch (IOException e) { /* ignore */ }
        }
    }

    /**
     * Reads the next (possibly nested) byte array from the stream.
     * A dimension of -1 reads the dimension from the stream first.
     */
    private static Object readArray(DataInputStream dis, int dim) throws IOException, ClassNotFoundException {
        if (dim == -1) {
            // Ints are stored least significant byte first: bytes 01 00 00 00 arrive as
            // 0x01000000, and reverseBytes turns that into 1.
            dim = reverseBytes(dis.readInt());
        }
        int count = ArrayUtils.reverseBytes(dis.readInt());
        Class<?> cls = byte.class;
        // Builds the JVM descriptor of the element type: dim 3 gives "[[B", which is byte[][], so
        // the outer array is byte[][][]; dim 1 keeps plain byte.
        StringBuilder sb = new StringBuilder("B");
        if (dim > 1) {
            for (int i = 0; i < dim - 1; i++) {
                sb.insert(0, '[');
            }
            cls = Class.forName(sb.toString());
        }
        Object arr = Array.newInstance(cls, count);
        if (count == 0) return arr;
        for (int i = 0; i < count; i++) {
            // The innermost level reads single bytes, which Array.set unboxes; deeper levels
            // recurse with the dimension already known, so each sub-array stores only its own
            // count.
            Object element = (dim == 1) ? dis.readByte() : readArray(dis, dim - 1);
            Array.set(arr, i, element);
        }
        return arr;
    }

    public static void copyMatrix(float[][] from, float[][] to) {
        for (int i = 0; i < from.length; i++) {
            // Copies from.length values per row, so to needs at least as many rows as from, and
            // every row of both needs at least from.length entries.
            System.arraycopy(from[i], 0, to[i], 0, from.length);
        }
    }

    private static int reverseBytes(int value) {
        // Swaps byte order: byte 0 goes to 3, 1 to 2, 2 to 1 and 3 to 0; the >>> stops the top
        // byte from sign-extending.
        int result = (value >> 8 & 255) << 16;
        result = result | ((value >> 16 & 255) << 8);
        result = result | value >>> 24;
        result = result | ((value & 255) << 24);
        return result;
    }

    public static <T> boolean allMatch(T[] items, ObjectPredicate<T> condition) {
        for (int i = 0; i < items.length; i++) {
            if (!condition.matches(items[i])) return false;
        }
        return true;
    }

    public static boolean allMatchInts(int[] items, ObjectPredicate<Integer> condition) {
        for (int i = 0; i < items.length; i++) {
            if (!condition.matches(items[i])) return false;
        }
        return true;
    }

    public static byte[] readResourceBytes(String path) {
        InputStream is = MethodMarker.class.getResourceAsStream(path);
        if (is == null) {
            throw new InvalidStateException("Cannot find resource '" + path + "'.");
        }
        try {
            // The buffer is sized from available(), and the loop reads until that many bytes are
            // in or the stream ends.
            int len = is.available();
            byte[] data = new byte[len];
            int offset = 0;
            int read;
            do {
                read = is.read(data, offset, len);
                len -= read;
                offset += read;
            } while (read >= 0 && len > 0);
            return data;
        } catch (Exception e) {
            throw new XmpException("Invalid resource '" + path + "'.");
        }
    }

    public static int indexOfIntMatch(int[] items, ObjectPredicate<Integer> condition) {
        for (int i = 0; i < items.length; i++) {
            if (condition.matches(items[i])) return i;
        }
        return -1;
    }

    public static <T extends BaseValueSupplier> T[] cloneDeep(T[] items) {
        // Cloning the array first keeps its runtime component type; each slot is then replaced by
        // the element's cloneValue copy, so elements must be non-null.
        T[] result = items.clone();
        for (int i = 0; i < items.length; i++) {
            result[i] = (T) items[i].cloneValue();
        }
        return result;
    }

    public static <T> int indexOfMatch(T[] items, ObjectPredicate<T> condition) {
        for (int i = 0; i < items.length; i++) {
            if (condition.matches(items[i])) return i;
        }
        return -1;
    }
}
