/*
 * Reads an index and an element count from the stream, rejects counts that are negative or larger
 * than the bytes left, then reads that many elements through readRecordArray or readRectArray
 * depending on isFlagA, and stores the filled record back into the caller's array.
 */
package app.engine.lib.format.binary.parser.handlers;

import static app.forms.imaging.fileformats.emf.readers.RecordArrayReader.readRecordArray;
import static app.forms.imaging.fileformats.emf.readers.RectReader.readRectArray;
import static app.forms.common.runtime.interop.system.core.ArrayBase.asArray;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.LinkAttribute;
import app.forms.runtime.platform.io.AbstractStream;

public class BranchRewriter extends RecordParser {

    @Override
    public boolean parseRecords(Descriptor[] descriptors, AbstractStream inputStream) {


        // descriptors must hold at least one element, since slot 0 seeds the record and later
        // receives the result.
        LinkAttribute record = new LinkAttribute(descriptors[0]);
        BinaryReader reader = new BinaryReader(inputStream);

        record.setIndex(reader.readInt32());
        record.setLimit(reader.readInt32());
        // With a limit of 10 and 8 bytes remaining, this returns false before any element is read.
        if (record.getLimit() < 0 || record.getLimit() > inputStream.getLength() - inputStream.getPosition()) {
            return false;
        }
        record.setLink
                (record.isFlagA()
                ? asArray(readRecordArray(record.getLimit(), reader))
                : asArray(readRectArray(record.getLimit(), reader)));

        // Overwriting slot 0 is how the parsed record reaches the caller; returning true marks
        // success.
        descriptors[0] = record;

        return true;
    }
}
