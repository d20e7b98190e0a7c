/*
 * Rebuilds the first descriptor as a PdfWriter record from an int32 index, a float weight and an
 * int32 count, then reads an array of count elements. Flag B picks readArray; otherwise flag D
 * picks BoxArrayFactory.createArray; otherwise BoxFactory.createArray. The result is wrapped by
 * asArray and stored as the link.
 */
package app.engine.lib.format.binary.parser.handlers;

import static app.forms.imaging.fileformats.emf.readers.BoxArrayFactory.createArray;
import app.forms.imaging.fileformats.emf.readers.BoxFactory;
import static app.forms.imaging.fileformats.emf.readers.ArrayReader.readArray;
import static app.forms.common.runtime.interop.system.core.ArrayBase.asArray;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.PdfWriter;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.runtime.platform.io.AbstractStream;

public class ModeSelectRewriter extends RecordParser {

    @Override
    public boolean parseRecords(Descriptor[] descriptors, AbstractStream inputStream) {

        PdfWriter record = new PdfWriter(descriptors[0]);
        BinaryReader reader = new BinaryReader(inputStream);

        record.setIndex(reader.readInt32());
        record.setWeight(reader.readFloat());
        // The count has to be stored before the array is read, since getCount supplies the element
        // count to whichever reader is chosen below.
        record.updateCount(reader.readInt32());

        // The record's flags decide which reader builds the linked array
        record.setLink(record.isFlagB()
                ? asArray(readArray(record.getCount(), reader))
                : record.isFlagD()
                    ? asArray(createArray(record.getCount(), reader))
                    : asArray(BoxFactory.createArray(record.getCount(), reader)));

        descriptors[0] = record;

        return true;
    }
}
