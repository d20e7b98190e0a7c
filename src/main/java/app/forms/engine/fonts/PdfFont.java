/*
 * Declares the accessors a font object exposes on top of PdfStringObject, most returning PdfNumber
 * or ContextProvider values. Implementations supply all of them, including the context getter
 * redeclared here.
 */
package app.forms.engine.fonts;

import pdf.catalog.PdfGeometry;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfContext;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public interface PdfFont extends PdfStringObject {
    PdfNumber getDescriptor();

    NamedObject getFontInfo();

    PdfGeometry getEncoding();

    String getBaseFont();

    FontSubsetter getSubtype();

    /**
     * Only font info, char set and subtype have setters here; every other member is read-only
     * through this interface.
     */
    void setFontInfo(NamedObject fontInfo);

    PdfNumber getBoundingBox();

    PdfNumber getAscender();

    PdfNumber getDescender();

    ContextProvider getFontResources();

    /**
     * Same signature as the inherited declaration, so implementations supply one method for both.
     */
    @Override
    PdfContext getContext();

    int getFlags();

    PdfNumber getStemV();

    void setCharSet(GlyphSubsetHandler charSet);

    GlyphSubsetHandler getCharSet();

    PdfNumber getFontFile2();

    PdfNumber getMissingWidth();

    ContextProvider getResourceDict();

    PdfNumber getCidFont();

    void setSubtype(FontSubsetter subtype);

    PdfNumber getFontDataRef();

    ContextProvider getFontDictionary();

    /** The descriptor's own dictionary. */
    PdfDictionary getDictionary();
}
