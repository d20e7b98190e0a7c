/*
 * Parses a TableRecord: three 32-bit ints (index, offset, size), a checked count stored as
 * capacity, that many codes, then child boxes and an optional owner value. The offset field acts
 * as a bit set that decides whether a label is built and how many children are read, and a size
 * equal to 1 adds a trailing owner value. The finished record replaces the descriptor in slot 0.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.port.system.core.io.BinaryReader;
import app.engine.lib.format.binary.parser.params.AuthParams;
import app.forms.imaging.fileformats.emf.readers.BoxFactory;
import app.engine.lib.format.binary.parser.readers.ValueReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.TableRecord;
import app.forms.runtime.platform.io.AbstractStream;

public class CopyFieldsRewrite extends RecordParser {
    @Override
    public boolean parseRecords(Descriptor[] descriptorArr, AbstractStream abstractStream) {
        TableRecord tableRecord = new TableRecord(descriptorArr[0]);
        BinaryReader binaryReader = new BinaryReader(abstractStream);
        tableRecord.setIndex(binaryReader.readInt32());
        tableRecord.setOffset(binaryReader.readInt32());
        tableRecord.setSize(binaryReader.readInt32());
        // Capacity must lie between 0 and getExtra(). It sizes the code list and, when bit 2 of
        // offset is clear, the child list too.
        tableRecord.setCapacity(checkCount(binaryReader.readInt32(), descriptorArr[0]));
        tableRecord.setCodes(AuthParams.readCodes(tableRecord.getCapacity(), binaryReader));
        // bit 0 set: a label is derived from the codes
        if ((tableRecord.getOffset() & 1) == 1) {
            tableRecord.setLabel(AuthParams.decodeLabel(tableRecord.getCodes()));
        }
        // bit 2 set: a single child instead of one per capacity entry
        tableRecord.setChildren(BoxFactory.createArray((tableRecord.getOffset() & 4) != 4 ? tableRecord.getCapacity() : 1, binaryReader));
        // Any size other than 1 leaves the owner unset and reads nothing more from the stream.
        if (tableRecord.getSize() == 1) {
            tableRecord.setOwner(ValueReader.read(binaryReader));
        }
        descriptorArr[0] = tableRecord;
        return true;
    }

    private static int checkCount(int count, Descriptor descriptor) {
        if (count < 0 || count > descriptor.getExtra()) {
            throw new IllegalArgumentException("Invalid element count: " + count);
        }
        return count;
    }
}
