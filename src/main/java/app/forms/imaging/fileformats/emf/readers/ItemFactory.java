/*
 * Reads an attributes record in stream order: a style built by ChainBuilder.buildMeta, then id,
 * mode, color, start and end. The color goes through PrimitiveReader.readInt, while the other four
 * are plain 32-bit reads.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.graphics.vector.format.records.AttributesRecord;
import app.forms.port.system.core.io.BinaryReader;

public class ItemFactory {
    public static AttributesRecord read(BinaryReader streamReader) {
        AttributesRecord item = new AttributesRecord();
        item.setStyle(ChainBuilder.buildMeta(streamReader));
        item.setId(streamReader.readInt32());
        item.setMode(streamReader.readInt32());
        item.setColor(PrimitiveReader.readInt(streamReader));
        item.setStart(streamReader.readInt32());
        item.setEnd(streamReader.readInt32());
        return item;
    }
}
