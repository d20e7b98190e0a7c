package app.forms.core.io.format.codecs;

import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.graphics.metafile.core.codec.StreamUtils;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.model.FloatRange;

public final class RangeCodec2 {
    // Both arrays share one count, written once before them.
    public static FloatRange readRange(final BinaryReader reader) {
        final FloatRange listF = new FloatRange();
        final int count = reader.readInt32();
        listF.setFirstValues(StreamUtils.readFloats(count, reader));
        listF.setSecondValues(StreamUtils.readFloats(count, reader));
        return listF;
    }
    
    public static void writeRange(final FloatRange listF, final BinaryWriter writer) {
        Logger2.check(listF.getFirstValues().length == listF.getSecondValues().length);
        StreamUtils.writeFloats(listF.getFirstValues(), writer);
        StreamUtils.writeFloats(listF.getSecondValues(), writer);
    }
}
