package app.forms.imaging.fileformats.emf.readers;

import app.forms.core.imaging.formats.codecs.records.ItemRecord;
import app.forms.port.system.core.io.BinaryReader;

public class ItemFactory {
    public static ItemRecord create(BinaryReader streamReader) {
        ItemRecord item = new ItemRecord();
        item.setMeta(ChainBuilder.buildMeta(streamReader));
        item.setId(streamReader.readInt32());
        item.setFlags(streamReader.readInt32());
        item.setData(PrimitiveReader.readInt(streamReader));
        item.setStart(streamReader.readInt32());
        item.setEnd(streamReader.readInt32());
        return item;
    }
}
