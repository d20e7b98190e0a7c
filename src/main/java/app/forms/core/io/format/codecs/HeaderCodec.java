/*
 * Consumes a three-integer header from the reader and returns a newly constructed Tag with no
 * fields set.
 */
package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.internal.psd.model.Tag;

public final class HeaderCodec
{
    public static Tag readHeader(final BinaryReader binaryReader) {
        final Tag tag = new Tag();
        // The three header fields are read and skipped.
        binaryReader.readInt32();
        binaryReader.readInt32();
        binaryReader.readInt32();
        // The reader is now twelve bytes further on, past the three 32-bit fields.
        return tag;
    }
}
