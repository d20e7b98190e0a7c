package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.internal.psd.model.PreviewSection;

public final class ReaderFactory
{
    /**
     * Consumes exactly 8 bytes, a float then an int32, which keeps the reader aligned for the
     * fields that follow.
     */
    public static PreviewSection create(final BinaryReader reader) {
        final PreviewSection previewSection = new PreviewSection();
        // the stored values are read past and not kept
        reader.readFloat();
        reader.readInt32();
        return previewSection;
    }
}
