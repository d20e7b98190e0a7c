/*
 * Decodes and encodes a FloatHolder as a 32-bit count followed by that many floats. Reading fills
 * the array in chunks of at most 4096 values, so the array grows only as data actually arrives
 * rather than being sized from the count up front.
 */
package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.graphics.metafile.core.codec.StreamUtils;
import app.forms.internal.psd.model.FloatHolder;

import java.util.Arrays;

public final class BoxCodec {
    private static final int READ_CHUNK = 4096;

    public static FloatHolder read(BinaryReader i) {
        FloatHolder Float = new FloatHolder();
        Float.setValues(readFloats(i.readInt32(), i));
        return Float;
    }

    private static float[] readFloats(int count, BinaryReader i) {
        if (count < 0) {
            throw new IllegalArgumentException("Invalid float count: " + count);
        }
        // A negative count throws and a zero count yields an empty array. For a count of 10000 the
        // array starts at 4096, grows to 8192 for the second chunk, then to 10000 for the last
        // chunk of 1808, because growth doubles the size but never goes past the count. The long
        // arithmetic keeps the doubling from overflowing int.
        float[] values = new float[Math.min(count, READ_CHUNK)];
        int read = 0;
        while (read < count) {
            int n = Math.min(READ_CHUNK, count - read);
            float[] chunk = StreamUtils.readFloats(n, i);
            if (read + n > values.length) {
                values = Arrays.copyOf(values, (int) Math.min((long) count, Math.max((long) values.length * 2, (long) read + n)));
            }
            System.arraycopy(chunk, 0, values, read, n);
            read += n;
        }
        return values;
    }

    public static void write(FloatHolder Float, BinaryWriter i) {
        i.writeInt32(Float.getValues().length);
        StreamUtils.writeFloats(Float.getValues(), i);
    }
}
