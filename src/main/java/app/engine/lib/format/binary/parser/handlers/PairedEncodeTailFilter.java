/*
 * Replaces dest[0] with an OffsetAnnotation built from it and fills it from two consecutive floats
 * of the stream, then returns true. dest needs at least one element.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.port.system.core.io.BinaryReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.OffsetAnnotation;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.runtime.platform.io.AbstractStream;

public class PairedEncodeTailFilter extends RecordParser
{
    public PairedEncodeTailFilter()
    {
    }

    @Override
    public boolean parseRecords(Descriptor[] dest, AbstractStream s)
    {
        OffsetAnnotation offset = new OffsetAnnotation(dest[(0)]);
        BinaryReader br = new BinaryReader(s);
        // The first float is Y and the second is X, so swapping these calls would exchange the two
        // offsets.
        offset.setOffsetY(br.readFloat());
        offset.setOffsetX(br.readFloat());
        dest[(0)] = offset;

        return true;
    }
}
