package app.pdf.core.text.resolvers;

import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.core.util.base.Coercions;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.engine.fonts.CIDFont;
import app.forms.engine.fonts.FontCache2;
import app.forms.engine.fonts.PdfObject;
import app.forms.engine.fonts.ElementContext;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import app.pdf.resources.ResourcesView;

/*
 * A resolver using fonts registered in resources
 */
public final class ScopeLookupResolver implements Resolver {

    private String key; // a target key used as a lookup key

    // Instantiates a new resolver from a key name.
    public ScopeLookupResolver(final String name) {
        this.key = name;
    }

    @Override
    public final boolean resolve(final String str, final ResourcesView resources, final int type, final boolean embedding, final boolean bold, final PdfString[] outStr, final PdfObject[] outFont, final String[] labels) {
        FontCache2 fonts = FontCache2.forContext(resources);
        outFont[0] = null;
        labels[0] = null;
        outStr[0] = null;
        // iterate through fonts registered in resources
        if (resources.getFonts() != null && !bold) {
            for (String fontName : (PdfFieldIterable<String>) resources.getFonts().getKeys()) {
                BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfObject objectValue = resources.getFonts().getItem(fontName);
                PdfObject pdfObject = Coercions.castOrNull(objectValue, PdfObject.class);
                if (pdfObject == null) {
                    // Non-font entries are turned into fonts, by their own reference when
                    // isReference is true, otherwise by a new reference built from the xref object
                    // number and generation 0.
                    pdfObject = PdfObjectFactory.getOrCreateFont(objectValue.isReference() ? objectValue.getReference() : PdfObjectFactory.createObjectReference(resources, resources.getXref().getNextObjectNumber(), 0, objectValue));
                }
                // check if the font's key name matches the lookup key
                if (pdfObject.getKeyName().equals(key) && ((!pdfObject.isValid() && !(pdfObject instanceof ElementContext) && !(pdfObject instanceof CIDFont) && (!pdfObject.hasLoadedFont() || pdfObject.isSubset())) || fonts.isRegistered(pdfObject))) {
                    // check if text can be displayed using this font
                    if (pdfObject.matches(str, outStr)) {
                        // store out parameters
                        outFont[0] = pdfObject;
                        // The resource key, not the font key name, is reported as the label for
                        // later content references.
                        labels[0] = fontName;
                        return true;
                    }
                }
            }
        }
        // Also reached when no resources fonts exist or none match and display the text.
        return false;
    }
}
