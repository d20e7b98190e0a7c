/*
 * Reads a group record in stream order: style from ChainBuilder.buildMeta, a 32-bit child count,
 * then one element from ChainBuilder.buildElement wrapped as a one-item children array.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.graphics.vector.format.records.GroupRecord;
import app.forms.graphics.vector.format.records.Node2;
import app.forms.port.system.core.io.BinaryReader;

public class TableFactory {
    public static GroupRecord read(BinaryReader reader) {
        GroupRecord table = new GroupRecord();
        table.setStyle(ChainBuilder.buildMeta(reader));
        table.setChildCount(reader.readInt32());
        table.setChildren(new Node2[]{ChainBuilder.buildElement(reader)});
        return table;
    }
}
