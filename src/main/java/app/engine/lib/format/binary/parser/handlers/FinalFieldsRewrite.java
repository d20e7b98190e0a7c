/*
 * Parses a LinkRecord from four consecutive 32-bit ints and stores it in slot 0. The first int
 * fills a new PackedHandle that is set as the kind. The other three go to third, second and first
 * in that order, so the stream order runs opposite to the setter names.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.graphics.vector.format.records.PackedHandle;
import app.forms.port.system.core.io.BinaryReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.LinkRecord;
import app.forms.runtime.platform.io.AbstractStream;

public final class FinalFieldsRewrite extends RecordParser {
    @Override
    public final boolean parseRecords(Descriptor[] descriptorArr, AbstractStream abstractStream) {
        LinkRecord linkRecord = new LinkRecord(descriptorArr[0]);
        BinaryReader binaryReader = new BinaryReader(abstractStream);
        // The PackedHandle must be set before getKind() is used on the next line.
        linkRecord.setKind(new PackedHandle());
        linkRecord.getKind().setPacked(binaryReader.readInt32());
        // Swapping these three setters would assign the values to the wrong fields, because each
        // read takes the next int in the stream.
        linkRecord.setThird(binaryReader.readInt32());
        linkRecord.setSecond(binaryReader.readInt32());
        linkRecord.setFirst(binaryReader.readInt32());
        descriptorArr[0] = linkRecord;
        return true;
    }
}
