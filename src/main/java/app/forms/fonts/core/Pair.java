/*
 * Holder pairing glyph metrics with an affine transform; both are set in the constructor and
 * returned unchanged by the getters.
 */
package app.forms.fonts.core;

public class Pair {

	public Pair(app.forms.fonts.core.GlyphMetrics a, app.forms.fonts.core.AffineTransform2 b) {
		first = a;
		second = b;
	}

	public app.forms.fonts.core.GlyphMetrics getFirst() {
		return first;
	}

	public app.forms.fonts.core.AffineTransform2 getSecond() {
		return second;
	}

	private app.forms.fonts.core.GlyphMetrics first;
	private app.forms.fonts.core.AffineTransform2 second;
}
