/*
 * Consumes three 32-bit integers from the reader and returns a new Marker without storing any of
 * them.
 */
package app.forms.core.io.format.codecs;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.internal.psd.model.Marker;

public final class HeaderCodec2 {
    public static Marker read(BinaryReader binaryReader) {
        Marker markerRecord = new Marker();
        // the three header values are skipped
        binaryReader.readInt32();
        binaryReader.readInt32();
        binaryReader.readInt32();
        return markerRecord;
    }
}
