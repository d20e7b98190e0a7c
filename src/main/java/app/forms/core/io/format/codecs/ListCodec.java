/*
 * Decodes and encodes a float section stored as a 32-bit value count followed by that many floats.
 * Reading asks for at most READ_CHUNK floats per call and appends each chunk to a grown copy, so a
 * huge declared count allocates memory only as data actually arrives.
 */
package app.forms.core.io.format.codecs;

import java.util.Arrays;
import app.forms.core.exceptions.FieldException;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.graphics.metafile.core.codec.StreamUtils;
import app.forms.internal.psd.model.FloatSection;

public final class ListCodec
{
    /**
     * 65536 floats, the cap on a single readFloats request.
     */
    private static final int READ_CHUNK = 1 << 16;

    public static FloatSection read(final BinaryReader reader) {
        final FloatSection floatSection = new FloatSection();
        floatSection.setValues(readValues(reader.readInt32(), reader));
        return floatSection;
    }

    private static float[] readValues(final int count, final BinaryReader reader) {
        if (count < 0) {
            throw new FieldException("Invalid value count.");
        }
        float[] values = StreamUtils.readFloats(Math.min(count, READ_CHUNK), reader);
        while (values.length < count) {
            final float[] chunk = StreamUtils.readFloats(Math.min(count - values.length, READ_CHUNK), reader);
            // A chunk with no floats means no progress, and without this check the loop would
            // never end.
            if (chunk.length == 0) {
                throw new FieldException("Invalid value count.");
            }
            final float[] grown = Arrays.copyOf(values, values.length + chunk.length);
            System.arraycopy(chunk, 0, grown, values.length, chunk.length);
            values = grown;
        }
        return values;
    }
    
    public static void write(final FloatSection floatSection, final BinaryWriter writer) {
        writer.writeInt32(floatSection.getValues().length);
        StreamUtils.writeFloats(floatSection.getValues(), writer);
    }
}
