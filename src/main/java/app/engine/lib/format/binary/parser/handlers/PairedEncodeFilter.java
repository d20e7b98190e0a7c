/*
 * Replaces dest[0] with a RectAnnotation built from it and reads two floats into it. dest needs at
 * least one element, and the method returns true when it completes.
 */
package app.engine.lib.format.binary.parser.handlers;

import app.forms.port.system.core.io.BinaryReader;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.RectAnnotation;
import app.forms.core.shared.system.base.emfplus.RecordParser;
import app.forms.runtime.platform.io.AbstractStream;

public class PairedEncodeFilter extends RecordParser
{
    public PairedEncodeFilter()
    {
    }

    @Override
    public boolean parseRecords(Descriptor[] dest, AbstractStream s)
    {
        RectAnnotation rect = new RectAnnotation(dest[(0)]);
        BinaryReader br = new BinaryReader(s);
        // Height is read before width, so swapping these two lines would transpose them.
        rect.setHeight(br.readFloat());
        rect.setWidth(br.readFloat());
        dest[(0)] = rect;
        return true;
    }
}
