package app.pdf.core.text.resolvers;

import lib.pdf.core.engine.fontutil.FontResolver;
import app.forms.engine.fonts.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import app.pdf.resources.ResourcesView;

/*
 * A resolver returning a fixed font registered under a given resource label
 */
public final class FixedResolver implements Resolver {

    private PdfObject target; // a pdf object which will be used as target font
    private String label; // a resource label used for registration

    // Instantiates a new fixed resolver.
    public FixedResolver(final PdfObject obj, final String resName) {
        this.target = obj;
        this.label = resName;
    }

    @Override
    public final boolean resolve(final String str, final ResourcesView resources, final int type, final boolean embedding, final boolean bold, final PdfString[] outStr, final PdfObject[] outFont, final String[] labels) {
        outFont[0] = null;
        labels[0] = null;
        outStr[0] = null;
        // Empty text or subtype 2 accepts the fixed font unconditionally; otherwise glyphs must
        // validate and the font state checks must pass.
        if ((FontResolver.isGlyphRunValid(target, str, outStr) && (!target.isValid() || target.hasChildren()) && (!target.hasLoadedFont() || target.isSubset())) || str.equals("") || type == 2) {
            outFont[0] = target;
            labels[0] = label;
            return true;
        } else {
            // Glyph validation may have written into outStr before a later check failed, so it is
            // cleared again.
            outStr[0] = null;
            return false;
        }
    }
}
