package app.forms.imaging.fileformats.emf.readers;

import app.forms.core.imaging.formats.codecs.records.ChainElement;
import app.forms.core.imaging.formats.codecs.records.TableRecord;
import app.forms.port.system.core.io.BinaryReader;

public class TableFactory {
    public static TableRecord create(BinaryReader reader) {
        TableRecord table = new TableRecord();
        table.setMeta(ChainBuilder.buildMeta(reader));
        table.setChildCount(reader.readInt32());
        table.setChildren(new ChainElement[]{ChainBuilder.buildElement(reader)});
        return table;
    }
}
