/*
 * Extends PdfDictionary with typed access to the font, pattern and color-space subdictionaries. It
 * also declares a call that returns the name a given font is stored under.
 */
package app.pdf.resources;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;

public interface ResourcesView extends PdfDictionary {
    @Override
    public PdfContext getContext();
    public PdfDictionary getFonts();
    public PdfDictionary getPatterns();
    public PdfDictionary getColorSpaces();
    NamedObject getOrAddFont(PdfObject fontData);
}
