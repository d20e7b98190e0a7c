/*
 * Replaces dest[0] with a TileConfig built from it and fills it from the stream, reading a 32-bit
 * index first and then a rectangle whose reader depends on isEnabled(). dest needs at least one
 * element, and the method returns true whenever it completes.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.imaging.fileformats.emf.readers.RecordArrayReader;
import app.forms.imaging.fileformats.emf.readers.RectReader;
import app.forms.runtime.system.core.drawing.FloatRect;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.TileConfig;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.runtime.platform.io.AbstractStream;

public class ConditionalEncodeFilter extends RecordParser
{
    public ConditionalEncodeFilter()
    {
    }

    @Override
    public boolean parseRecords(Descriptor[] dest, AbstractStream s)
    {
        TileConfig ref = new TileConfig(dest[(0)]);
        BinaryReader br = new BinaryReader(s);
        // The read order is the stream layout, so moving this read after the rectangle would
        // misalign both values.
        ref.setIndex(br.readInt32());

        FloatRect rr;
        if (ref.isEnabled())
        {
            rr = RecordArrayReader.readHeader(br);
        } else
        {
            rr = RectReader.readRect(br);
        }

        ref.writeTo(rr.copyRect());
        dest[(0)] = ref;

        return true;
    }
}
