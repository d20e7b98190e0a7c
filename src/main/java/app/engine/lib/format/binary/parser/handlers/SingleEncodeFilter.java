package app.engine.lib.format.binary.parser.handlers;

import app.forms.port.system.core.io.BinaryReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.CounterAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.runtime.platform.io.AbstractStream;

public class SingleEncodeFilter extends RecordParser
{
    public SingleEncodeFilter()
    {
    }

    @Override
    public boolean parseRecords(Descriptor[] dest, AbstractStream s)
    {
        // Reads one 32-bit integer into the count and replaces dest[0] with the wrapping record. The
        // method always reports success.
        CounterAttribute ctr = new CounterAttribute(dest[(0)]);
        ctr.updateCount(new BinaryReader(s).readInt32());
        dest[(0)] = ctr;
        return true;
    }
}
