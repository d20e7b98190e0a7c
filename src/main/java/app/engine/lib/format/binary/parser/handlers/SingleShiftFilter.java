/*
 * Wraps dest[0] in an IntCell valued from one 32-bit integer of the stream, puts it back in
 * dest[0] and returns true.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.port.system.core.io.BinaryReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.IntCell;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.runtime.platform.io.AbstractStream;

public class SingleShiftFilter extends RecordParser
{
    public SingleShiftFilter()
    {
    }

    @Override
    public boolean parseRecords(Descriptor[] dest, AbstractStream s)
    {
        IntCell ctr = new IntCell((dest[(0)]));
        ctr.setValue(new BinaryReader(s).readInt32());
        // Writing back through the array is how the caller receives the new record.
        dest[(0)] = ctr;

        return true;
    }
}
