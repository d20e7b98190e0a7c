/*
 * Wraps the descriptor in slot 0 in a FlagsAnnotation and reads no record fields, so any body
 * bytes stay unread by this method.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.port.system.core.io.BinaryReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.FlagsAnnotation;
import app.forms.runtime.platform.io.AbstractStream;

public class WrapLocalRewrite extends RecordParser {
    @Override
    public boolean parseRecords(Descriptor[] descriptorArr, AbstractStream abstractStream) {
        FlagsAnnotation flagsAnnotation = new FlagsAnnotation(descriptorArr[0]);
        // a reader is created, but nothing is read from it
        new BinaryReader(abstractStream);
        // Slot 0 is replaced even though no data was parsed, and the method still returns true.
        descriptorArr[0] = flagsAnnotation;
        return true;
    }
}
