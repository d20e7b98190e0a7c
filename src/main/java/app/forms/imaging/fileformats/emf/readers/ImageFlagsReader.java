/*
 * Builds a Source whose optional parts are chosen by the flag bits given at construction. When a
 * part is present, it is an int32 followed by a path read through PathReader.readPath. If both
 * parts are present, the reference part is read before the encoding part.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.graphics.vector.format.records.EncodingSourceBase;
import app.forms.graphics.vector.format.records.RefRecord;
import app.forms.graphics.vector.format.records.Source;

final class ImageFlagsReader {
    private final int flags;

    public ImageFlagsReader(int flags) {
        this.flags = flags;
    }

    public final Source readFlagged(BinaryReader br) {
        Source source = new Source();
        // With flags = 3 both parts are read, while flags = 0 returns an empty Source without
        // consuming any bytes.
        if ((this.flags & 1) > 0) {
            RefRecord ref = new RefRecord();
            ref.setRefId(br.readInt32());
            ref.setTarget(PathReader.readPath(br));

            source.setRef(ref);
        }
        if ((this.flags & 2) > 0) {
            EncodingSourceBase encoded = new EncodingSourceBase();
            encoded.setType(br.readInt32());
            encoded.setEntry(PathReader.readPath(br));

            source.setEncoding(encoded);
        }
        return source;
    }
}
