/*
 * Parses a ListAttribute from the stream and stores it in slot 0 in place of the descriptor. It
 * reads a single rectangle-like value, and isFlagB() decides which reader reads it.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.imaging.fileformats.emf.readers.RecordArrayReader;
import app.forms.imaging.fileformats.emf.readers.RectReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ListAttribute;
import app.forms.runtime.platform.io.AbstractStream;

public class ConditionalInvokeRewrite extends RecordParser {
    @Override
    public boolean parseRecords(Descriptor[] descriptorArr, AbstractStream abstractStream) {
        ListAttribute listAttribute = new ListAttribute(descriptorArr[0]);
        BinaryReader binaryReader = new BinaryReader(abstractStream);
        // With isFlagB() true the value comes from RecordArrayReader.readHeader, otherwise from
        // RectReader.readRect; copyRect() is applied to either result before addTo.
        listAttribute.addTo((listAttribute.isFlagB() ? RecordArrayReader.readHeader(binaryReader) : RectReader.readRect(binaryReader)).copyRect());
        descriptorArr[0] = listAttribute;
        return true;
    }
}
