/*
 * Parses a Meter, a 32-bit int level, two floats for scale and offset, then one rectangle-like
 * value, and stores the Meter in slot 0. The three header fields must be read first, since the
 * final reader starts where they end.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.imaging.fileformats.emf.readers.RecordArrayReader;
import app.forms.imaging.fileformats.emf.readers.RectReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Meter;
import app.forms.runtime.platform.io.AbstractStream;

public class ReplaceOperandRewrite extends RecordParser {
    @Override
    public boolean parseRecords(Descriptor[] descriptorArr, AbstractStream abstractStream) {
        Meter meter = new Meter(descriptorArr[0]);
        BinaryReader binaryReader = new BinaryReader(abstractStream);
        meter.setLevel(binaryReader.readInt32());
        meter.setScale(binaryReader.readFloat());
        meter.setOffset(binaryReader.readFloat());
        // isEnabled() true reads through RecordArrayReader.readHeader and false through
        // RectReader.readRect; either result goes through copyRect() into drainInto.
        meter.drainInto((meter.isEnabled() ? RecordArrayReader.readHeader(binaryReader) : RectReader.readRect(binaryReader)).copyRect());
        descriptorArr[0] = meter;
        return true;
    }
}
