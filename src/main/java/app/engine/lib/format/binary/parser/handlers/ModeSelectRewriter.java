package app.engine.lib.format.binary.parser.handlers;

import static app.common.core.codec.binary.model.readers.ArrayBuilder.createArray;
import static app.common.core.codec.binary.model.readers.ArrayDecoder.decodeArray;
import static app.forms.imaging.fileformats.emf.readers.ArrayReader.readArray;
import static app.common.core.codec.binary.model.util.Vectors.wrapVector;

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
        record.updateCount(reader.readInt32());

        // The record's flags decide which reader builds the linked array
        record.setLink(record.isFlagB()
                ? wrapVector(readArray(record.getCount(), reader))
                : record.isFlagD()
                    ? wrapVector(createArray(record.getCount(), reader))
                    : wrapVector(decodeArray(record.getCount(), reader)));

        descriptors[0] = record;

        return true;
    }
}
