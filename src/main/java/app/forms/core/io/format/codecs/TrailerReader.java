package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.internal.psd.model.Flag;

public final class TrailerReader {
    // Skips three ints; the returned flag carries no data.
    public static Flag readTrailer(final BinaryReader reader) {
        final Flag flag = new Flag();
        // The three ints are still read so the next field starts after them.
        reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        return flag;
    }
}
