/*
 * Reads a record's body as raw bytes into a BytesRecord that replaces the descriptor in slot 0.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.port.system.core.io.BinaryReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.BytesRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.runtime.platform.io.AbstractStream;

public class InsertWrappedCallRewrite extends RecordParser {
    @Override
    public boolean parseRecords(Descriptor[] descriptorArr, AbstractStream abstractStream) {
        BytesRecord bytesRecord = new BytesRecord(descriptorArr[0]);
        // The byte count comes from getExtra() of the new BytesRecord. If fewer bytes remain, the
        // outcome depends on BinaryReader.readBytes.
        bytesRecord.setPayload(new BinaryReader(abstractStream).readBytes(bytesRecord.getExtra()));
        descriptorArr[0] = bytesRecord;
        return true;
    }
}
