package app.pdf.core.text.resolvers;

import app.forms.fonts.core.FontMetricsSource;
import app.forms.engine.fonts.FontCache2;
import app.forms.engine.fonts.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import pdf.core.document.CharClassifier;
import app.pdf.resources.ResourcesView;

/*
 * A resolver using a provided font source instance
 */
public final class ValueResolver implements Resolver {

    private FontMetricsSource value; // a font source instance to be used for creating font

    // Instantiates a new value resolver.
    public ValueResolver(final FontMetricsSource fontFactory) {
        this.value = fontFactory;
    }

    @Override
    public final boolean resolve(final String str, final ResourcesView resources, final int type, final boolean embedding, final boolean bold, final PdfString[] outStr, final PdfObject[] outFont, final String[] labels) {
        // Clearing out slots first means a false return leaves them all null.
        outFont[0] = null;
        labels[0] = null;
        outStr[0] = null;
        // Type 2 sources are never handled here; the resolver declines so a later resolver can
        // try.
        if (value.getFontType() != 2) {
            FontCache2 fonts = FontCache2.forContext(resources);
            // one of the standard 14 fonts, with font type 1, is loaded as a standard font
            if (CharClassifier.isKnownFont(value.getBaseFontName()) && value.getFontType() == 1) {
                // Single-element array acts as an out parameter for the index of the standard
                // font.
                int[] intWrapper = new int[1];
                intWrapper[0] = 0;
                CharClassifier.findFontIndex(value.getBaseFontName(), intWrapper);
                outFont[0] = fonts.loadStandardFont(resources, intWrapper[0], labels);
            } else {
                outFont[0] = fonts.loadDescriptorFont(resources, value, bold, labels);
            }
            // extract glyphs
            outFont[0].matches(str, outStr);
            return true;
        }
        return false;
    }
}
