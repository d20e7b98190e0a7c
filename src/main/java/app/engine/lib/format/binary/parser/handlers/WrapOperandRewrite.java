/*
 * Reads nothing from the stream and replaces the descriptor in slot 0 with a ShortClamp built from
 * it.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.core.shared.system.base.emfplus.RecordParser;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ShortClamp;
import app.forms.runtime.platform.io.AbstractStream;

public class WrapOperandRewrite extends RecordParser {
    @Override
    public boolean parseRecords(Descriptor[] descriptorArr, AbstractStream abstractStream) {
        descriptorArr[0] = new ShortClamp(descriptorArr[0]);
        // Returns true with no condition; stream position is the same as on entry.
        return true;
    }
}
