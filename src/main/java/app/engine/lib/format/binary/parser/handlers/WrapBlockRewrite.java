/*
 * Reads nothing from the stream and only wraps the descriptor in slot 0 in a ShortCheck.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.core.shared.system.base.emfplus.RecordParser;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ShortCheck;
import app.forms.runtime.platform.io.AbstractStream;

public class WrapBlockRewrite extends RecordParser {
    @Override
    public boolean parseRecords(Descriptor[] descriptorArr, AbstractStream abstractStream) {
        // The ShortCheck is built from the old descriptor, which the caller no longer finds in
        // slot 0 afterwards.
        descriptorArr[0] = new ShortCheck(descriptorArr[0]);
        return true;
    }
}
