/*
 * Reads an EntrySection as an int32 count followed by that many rectangles read through RectCodec,
 * and keeps the count alongside the entries.
 */
package app.forms.core.io.format.codecs;

import app.forms.graphics.metafile.core.codec.RectCodec;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.internal.psd.model.EntrySection;

public final class RecordReader {
    public static EntrySection readRecord(final BinaryReader reader) {
        final EntrySection objectPair = new EntrySection();
        objectPair.setCount(reader.readInt32());
        objectPair.setEntries(RectCodec.readRects(objectPair.getCount(), reader));
        return objectPair;
    }
}
