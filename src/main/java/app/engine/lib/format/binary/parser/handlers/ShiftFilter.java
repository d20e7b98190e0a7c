/*
 * Wraps dest[0] in an IntAttribute and sets its value from one 32-bit integer read from the
 * stream. It then stores the wrapper back in dest[0] and returns true.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.port.system.core.io.BinaryReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.IntAttribute;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.runtime.platform.io.AbstractStream;

public class ShiftFilter extends RecordParser
{
    public ShiftFilter()
    {
    }

    @Override
    public boolean parseRecords(Descriptor[] dest, AbstractStream s)
    {
        // An empty dest throws ArrayIndexOutOfBoundsException here, before anything is read.
        IntAttribute sia = new IntAttribute(dest[(0)]);
        sia.setValue(new BinaryReader(s).readInt32());
        dest[(0)] = sia;

        return true;
    }
}
