/*
 * Reads and writes a FloatBuffer2 holding two float arrays of equal length.
 */
package app.forms.core.io.format.codecs;

import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.graphics.metafile.core.codec.StreamUtils;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.internal.psd.model.FloatBuffer2;

public final class RangeCodec2 {
    // Both arrays share one count, written once before them.
    public static FloatBuffer2 readRange(final BinaryReader reader) {
        final FloatBuffer2 listF = new FloatBuffer2();
        final int count = reader.readInt32();
        listF.setValues(StreamUtils.readFloats(count, reader));
        listF.setData(StreamUtils.readFloats(count, reader));
        return listF;
    }
    
    public static void writeRange(final FloatBuffer2 listF, final BinaryWriter writer) {
        // Only the values length is written, so the reader uses it for both arrays. With three
        // values and three data floats, the stream holds the count 3 followed by six floats.
        Logger2.check(listF.getValues().length == listF.getData().length);
        writer.writeInt32(listF.getValues().length);
        StreamUtils.writeFloats(listF.getValues(), writer);
        StreamUtils.writeFloats(listF.getData(), writer);
    }
}
