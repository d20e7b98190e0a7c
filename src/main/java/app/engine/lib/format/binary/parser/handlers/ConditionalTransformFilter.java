/*
 * Replaces dest[0] with a FloatScale built from it and, depending on getExtra(), reads one float
 * into it from the stream. dest must hold at least one element.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.port.system.core.io.BinaryReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.FloatScale;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.runtime.platform.io.AbstractStream;

public class ConditionalTransformFilter extends RecordParser
{
    public ConditionalTransformFilter()
    {
    }

    @Override
    public boolean parseRecords(Descriptor[] dest, AbstractStream s)
    {
        FloatScale scale = new FloatScale(dest[(0)]);
        BinaryReader br = new BinaryReader(s);
        // The scale is only present when the descriptor has extra data.
        if (scale.getExtra() > 0)
        {
            scale.setScale(br.readFloat());
        }
        // When getExtra() is zero or negative, execution reaches here with no bytes consumed and
        // setScale never called.
        dest[(0)] = scale;
        return true;
    }
}
