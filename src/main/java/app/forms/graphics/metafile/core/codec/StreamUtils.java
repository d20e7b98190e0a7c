package app.forms.graphics.metafile.core.codec;

import app.forms.imaging.drawing.Point2;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.runtime.compat.system.text.Encoding;

/**
 * Stateless helpers for the metafile codec: alignment and padding arithmetic, Unicode string
 * encoding and decoding, and reading or writing arrays of primitives one element at a time through
 * BinaryReader and BinaryWriter.
 */
public final class StreamUtils {
    /**
     * Sums the inner array lengths; a null inner array throws NullPointerException.
     */
    public static int countPairs(Point2[][] pairs) {
        int total = 0;
        for (int i = 0; i < pairs.length; ++i) {
            total += pairs[i].length;
        }
        return total;
    }

    /**
     * Bytes needed to reach the next multiple of modulo: 10 with modulo 4 gives 2, and an exact
     * multiple gives 0. A negative value makes rest negative, so -1 with modulo 4 gives 5.
     */
    public static int padding(int value, int modulo) {
        int rest = value % modulo;
        return rest != 0 ? modulo - rest : rest;
    }

    public static byte[] encodeString(String value) {
        return Encoding.getUnicodeEncoding().encodeString(value);
    }

    /**
     * Padding so that the writer position plus delta lands on a multiple of align: position 13,
     * delta 2 and align 4 give 15 % 4 = 3, so 1.
     */
    public static int alignPadding(BinaryWriter w, int delta, int align) {
        int rest = (int) ((delta + w.getBaseStream().getPosition()) % align);
        return rest != 0 ? align - rest : rest;
    }

    /**
     * Produces a fixed 64-byte field holding up to 32 two-byte characters; unused bytes stay zero.
     * Logger2.check tests the length limit and that every character encoded to two bytes.
     */
    public static byte[] toFixedBytes(String value) {
        Logger2.check(value.length() <= 32);
        byte[] bytes = new byte[64];
        int count = Encoding.getUnicodeEncoding().getBytes(value, 0, value.length(), bytes, 0);
        Logger2.check(value.length() << 1 == count);
        return bytes;
    }

    /**
     * Skips forward with origin 1: position 6 with align 4 skips 2 bytes, while an aligned
     * position skips nothing.
     */
    public static void alignReader(BinaryReader reader, int align) {
        int rest = (int) (reader.getBaseStream().getPosition() % align);
        if (rest > 0) {
            reader.getBaseStream().seek(align - rest, 1);
        }
    }


    public static String decodeString(byte[] bytes) {
        // A trailing odd byte is dropped (length 7 decodes 6 bytes), and decoding stops at the
        // first 0x00 0x00 pair on an even offset, so 41 00 00 00 yields one character.
        int end = bytes.length - (bytes.length & 1);
        for (int i = 0; i < bytes.length - 1; i += 2) {
            if ((bytes[i] & 255) == 0 && (bytes[i + 1] & 255) == 0) {
                end = i;
                break;
            }
        }
        return Encoding.getUnicodeEncoding().decodeBytes(bytes, 0, end);
    }

    public static void writeString(String value, BinaryWriter w) {
        byte[] bytes = Encoding.getUnicodeEncoding().encodeString(value);
        w.write(bytes, 0, bytes.length);
    }

    public static int[] readInts(int count, BinaryReader r) {
        int[] result = new int[count];
        for (int i = 0; i < count; ++i) {
            result[i] = r.readInt32();
        }
        return result;
    }

    public static float[] readFloats(int count, BinaryReader r) {
        float[] result = new float[count];
        for (int i = 0; i < count; ++i) {
            result[i] = r.readFloat();
        }
        return result;
    }

    public static short[] readShorts(int count, BinaryReader r) {
        short[] result = new short[count];
        for (int i = 0; i < count; ++i) {
            result[i] = r.readInt16();
        }
        return result;
    }

    public static void writeFloats(float[] values, BinaryWriter w) {
        for (int i = 0; i < values.length; ++i) {
            w.writeFloat(values[i]);
        }
    }

    public static void writePairCounts(BinaryWriter w, Point2[][] pairs) {
        for (int i = 0; i < pairs.length; ++i) {
            w.writeInt32(pairs[i].length);
        }
    }

    public static void writeZeros(BinaryWriter w, int count) {
        if (count > 0) {
            byte[] zero = new byte[count];
            w.writeBytes(zero);
        }

    }

    /**
     * count is in characters, so twice as many bytes are read.
     */
    public static String readString(int count, BinaryReader r) {
        byte[] currentBytes = r.readBytes(count << 1);
        return Encoding.getUnicodeEncoding().getString(currentBytes);
    }

    /**
     * Pads with zero bytes up to the next multiple of align; writes nothing when already aligned.
     */
    public static void alignWriter(BinaryWriter w, int align) {
        int rest = (int) (w.getBaseStream().getPosition() % align);
        if (rest > 0) {
            w.writeBytes(new byte[align - rest]);
        }

    }

    public static void writeShorts(short[] values, BinaryWriter w) {
        for (int i = 0; i < values.length; ++i) {
            w.writeInt16Raw(values[i]);
        }
    }
}
