/*
 * Replaces dest[0] with an IntHolderB built from it, holding one 32-bit integer read from the
 * stream, and returns true.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.port.system.core.io.BinaryReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.IntHolderB;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.runtime.platform.io.AbstractStream;

public class SecondaryEncodeFilter extends RecordParser
{
    public SecondaryEncodeFilter()
    {
    }

    @Override
    public boolean parseRecords(Descriptor[] dest, AbstractStream s)
    {
        // dest must be non-empty, because dest[0] is read to build the wrapper before it is
        // replaced.
        IntHolderB ctr = new IntHolderB(dest[(0)]);
        ctr.setValue(new BinaryReader(s).readInt32());
        dest[(0)] = ctr;

        return true;
    }
}
