/*
 * Contract shared by stream- and dictionary-backed shadings: a PDF dictionary reporting its
 * shading type and context.
 */
package app.forms.pdf.shading;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;

public interface ShadingDefinition
    extends
        PdfDictionary
{
    int getShadingType();
    @Override
    PdfContext getContext();
}
