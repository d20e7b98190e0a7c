/*
 * Reads a footer by skipping two 32-bit ints; the returned EmptyMarker holds nothing from the
 * stream.
 */
package app.forms.engine.core.io.binary.codec;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.imaging.records.EmptyMarker;

public final class FooterCodec {

    public static EmptyMarker readFooter(BinaryReader reader) {
        final EmptyMarker marker = new EmptyMarker();
        reader.readInt32();
        reader.readInt32();
        return marker;
    }
}
