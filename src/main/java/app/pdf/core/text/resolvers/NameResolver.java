package app.pdf.core.text.resolvers;

import app.forms.fonts.core.FontMetricsSource;
import app.forms.fonts.core.Operation;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import lib.pdf.core.engine.fontutil.FontResolver;
import app.forms.engine.fonts.FontCache2;
import app.forms.engine.fonts.FontCache3;
import app.forms.engine.fonts.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import pdf.core.document.CharClassifier;
import app.pdf.resources.ResourcesView;

/*
 * A resolver using font name
 */
public final class NameResolver implements Resolver {

    /**
     * Holds the font name used as the lookup key in the global font storage; set once by either
     * constructor.
     */
    private String name;

    // Instantiates a new name resolver.
    public NameResolver(final PdfObject obj) {
        // Takes the key name of an existing font object, so lookups reuse the name that font is
        // registered under.
        this.name = obj.getKeyName().toString();
    }

    public NameResolver(final String fname) {
        this.name = fname;
    }

    @Override
    public final boolean resolve(final String str, final ResourcesView resources, final int type, final boolean embedding, final boolean bold, final PdfString[] outStr, final PdfObject[] outFont, final String[] labels) {
        FontCache2 fonts = FontCache2.forContext(resources);
        // All three out slots are cleared first, so a false return always leaves them null.
        outFont[0] = null;
        labels[0] = null;
        outStr[0] = null;
        // look up the font by name in the font storage
        Operation fontObject = FontCache3.getInstance().getFont(this.name);
        if (fontObject != null) {
            // The stored font's program (made once per font) is taken before any display check.
            FontMetricsSource fontFactory = PdfObjectFactory.getOrCreateFontFromDictionary(fontObject);
            // check if the string can be displayed using this font
            if (FontResolver.canDisplayText(fontFactory, str)) {
                // one of the standard 14 fonts, with font type 1, is loaded as a standard font
                if (CharClassifier.isKnownFont(fontFactory.getBaseFontName()) && fontFactory.getFontType() == 1) {
                    // One-element array serves as an out parameter; findFontIndex writes the index
                    // that selects the standard font.
                    int[] intWrapper = new int[1];
                    intWrapper[0] = 0;
                    CharClassifier.findFontIndex(fontFactory.getBaseFontName(), intWrapper);
                    outFont[0] = fonts.loadStandardFont(resources, intWrapper[0], labels);
                } else {
                    outFont[0] = fonts.loadDescriptorFont(resources, fontFactory, bold, labels);
                }
                // extract glyphs
                outFont[0].matches(str, outStr);
                // enable embedding
                if (embedding && !outFont[0].isClosed()) {
                    // Embedding is skipped for closed fonts even when requested.
                    FontResolver.enableEmbedding(outFont[0]);
                }
                return true;
            }
        }
        // Reached when the name is not in storage or the font cannot display the text.
        return false;
    }
}
