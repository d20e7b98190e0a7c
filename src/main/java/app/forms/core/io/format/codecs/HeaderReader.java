package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.internal.psd.model.Stub;

public final class HeaderReader {
    // Skips two values; the returned stub carries no data.
    public static Stub readHeader(final BinaryReader reader) {
        final Stub stub = new Stub();
        // Both floats are still read so the next field starts after them.
        reader.readFloat();
        reader.readFloat();
        return stub;
    }
}
