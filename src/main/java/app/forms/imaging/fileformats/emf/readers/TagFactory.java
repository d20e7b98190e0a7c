/*
 * Reads a tag record: entry count and index as 32-bit ints, then a key array whose length comes
 * from getKeyCount on the partly filled record.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.core.imaging.formats.codecs.records.TagRecord;
import app.forms.port.system.core.io.BinaryReader;

public class TagFactory {
    public static TagRecord create(BinaryReader streamReader) {
        TagRecord entry = new TagRecord();
        entry.setEntryCount(streamReader.readInt32());
        entry.setIndex(streamReader.readInt32());
        entry.setKeys(PrimitiveReader.readIntArray(entry.getKeyCount(), streamReader));
        return entry;
    }
}
