/*
 * Presents a four-entry PDF array as a PdfGeometry whose edge getters read fixed positions and
 * convert them with asNumber. ArrayWrapper receives the array before the count is checked, and any
 * count other than four throws ArgumentOutOfRangeException.
 */
package pdf.catalog;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ArrayWrapper;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.SequenceNode;

public class PdfRectangle extends ArrayWrapper implements PdfGeometry
{
    public PdfRectangle(SequenceNode array)
    {
        super(array);

        if (array.getCount() != 4)
            throw new ArgumentOutOfRangeException("Invalid array format");
    }

    public @Override
    double getLeft()
    {
        // Positions 0 and 1 give left and bottom.
        return getNodeAt(0).asNumber().getDoubleValue();
    }

    public @Override
    double getBottom()
    {
        return getNodeAt(1).asNumber().getDoubleValue();
    }

    public @Override
    double getRight()
    {
        return getNodeAt(3).asNumber().getDoubleValue();
    }

    public @Override
    double getTop()
    {
        return getNodeAt(2).asNumber().getDoubleValue();
    }
}
