/*
 * Loads a default font picked from the text through the resources' font cache, fills the glyph
 * codes and optionally turns on embedding. Unlike the other resolvers it never reports failure.
 */
package app.pdf.core.text.resolvers;

import lib.pdf.core.engine.fontutil.FontResolver;
import app.forms.engine.fonts.FontCache2;
import app.forms.engine.fonts.PdfObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfString;
import app.pdf.resources.ResourcesView;

/*
 * A default resolver, loads a default font picked for the text
 */
public final class DefaultResolver implements Resolver {

	@Override
	public final boolean resolve(final String str, final ResourcesView resources, final int type, final boolean embedding, final boolean bold, final PdfString[] outStr, final PdfObject[] outFont, final String[] labels) {
		FontCache2 fonts = FontCache2.forContext(resources);
		// The labels array goes to the loader so it can write the font's resource name.
		outFont[0] = fonts.loadDescriptorFont(resources, FontResolver.pickDefaultFont(str), bold, labels);
		// extract glyphs
		outFont[0].matches(str, outStr);
		// enable embedding
		if (embedding && !outFont[0].isClosed()) {
			// Skipped when the font is closed.
			FontResolver.enableEmbedding(outFont[0]);
		}
		// Returns true even when the glyph match found no codes.
		return true;
	}

}
