/*
 * Axial shading, shading type 2: one constructor creates a new pattern colour space in the page
 * resources, and the other binds to a pattern already named there and checks its type.
 */
package app.pdf.engine.model.color;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.engine.graphics.functions.Action;
import pdf.engine.core.impl.color.CryptFilterSpec;

public final class AxialShading extends ShadingBase
{
    public AxialShading(pdf.catalog.Page2 p, CryptFilterSpec alt,
            FunctionBase background, Action function, double[] matrix)
    {
        // The factory returns the chosen pattern name through this one-slot array, which is then
        // copied back into m_n.
        NamedObject[] a = new NamedObject[]{m_n};
        this.setShading(PdfObjectFactory.createPatternColorSpace(p.getPageAttributes().getResources(), alt, background, function, matrix, a));
        m_n = a[0];
    }
    
    public AxialShading(pdf.catalog.Page2 p, NamedObject n)
    {
        super(p, n);
    }
    
    @Override
    public final int getShadingType()
    {
        return 2;
    }
    
}
