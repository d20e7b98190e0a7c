/*
 * Skips a record's body without parsing it: slot 0 keeps its original descriptor and the stream is
 * moved by getExtra().
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.core.shared.system.base.emfplus.RecordParser;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.runtime.platform.io.AbstractStream;

public final class FinalWrapRewrite extends RecordParser {
    @Override
    public final boolean parseRecords(Descriptor[] descriptorArr, AbstractStream abstractStream) {
        // moves the stream past the record's extra bytes
        abstractStream.seek(descriptorArr[0].getExtra(), 1);
        // Returns true even though nothing was parsed.
        return true;
    }
}
