/*
 * Replaces dest[0] with a ByteReaderAttribute built from it and returns true.
 */
package app.engine.lib.format.binary.parser.handlers;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.ByteReaderAttribute;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.runtime.platform.io.AbstractStream;

public class WrapFilter extends RecordParser
{
    public WrapFilter()
    {
    }

    @Override
    public boolean parseRecords(Descriptor[] dest, AbstractStream s)
    {
        // No reader is created and s is never touched, so this handler consumes nothing from the
        // stream.
        dest[(0)] = new ByteReaderAttribute((dest[(0)]));

        return true;
    }

}
