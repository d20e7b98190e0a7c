/*
 * Reads nothing and replaces the descriptor in slot 0 with a ByteAttributeAlt built from it.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.core.shared.system.base.emfplus.RecordParser;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ByteAttributeAlt;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.runtime.platform.io.AbstractStream;

public class WrapLocalTypeRewrite extends RecordParser {
    @Override
    public boolean parseRecords(Descriptor[] descriptorArr, AbstractStream abstractStream) {
        descriptorArr[0] = new ByteAttributeAlt(descriptorArr[0]);
        // Returning true without touching the stream leaves any bytes of the record body unread by
        // this handler.
        return true;
    }
}
