/*
 * Parses one value with ValueReader and keeps it in a ValueHolder that takes the descriptor's
 * place in slot 0.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.port.system.core.io.BinaryReader;
import app.engine.lib.format.binary.parser.readers.ValueReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ValueHolder;
import app.forms.runtime.platform.io.AbstractStream;

public class WrapLabelRewrite extends RecordParser {
    @Override
    public boolean parseRecords(Descriptor[] descriptorArr, AbstractStream abstractStream) {
        ValueHolder valueHolder = new ValueHolder(descriptorArr[0]);
        // How many bytes are consumed is decided by ValueReader.read; this handler does not
        // compare it with getExtra().
        valueHolder.setReading(ValueReader.read(new BinaryReader(abstractStream)));
        descriptorArr[0] = valueHolder;
        return true;
    }
}
