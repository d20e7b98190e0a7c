/*
 * Wraps another glyph renderer, rewrites values in the glyph array before passing the call on, and
 * forwards overhead estimates to the wrapped renderer when it also implements AuthParams.
 */
package imaging.sdk.core.framework.internal.shared.processing;

public class OffsetTransform implements app.forms.imaging.core.common.limits.AuthParams, app.forms.imaging.drawing.GlyphRenderer {
	private final app.forms.imaging.drawing.GlyphRenderer delegate;
	private final int toColor;
	private final int startingValue;
	
	/**
	 * start is the value to replace, end is its replacement, and first is the renderer that
	 * receives the call.
	 */
	public OffsetTransform(int start, int end, app.forms.imaging.drawing.GlyphRenderer first) {
		this.startingValue = start;
		this.toColor = end;
		this.delegate = first;
	}
	
	@Override
	public void renderGlyphs(app.forms.imaging.drawing.Rect2 matrix, int[] glyphs, app.forms.imaging.drawing.Point2 size, app.forms.imaging.drawing.Point2 modifier) {
		// Values equal to the start value or zero are replaced before delegating.
		for (int n = 0; n < glyphs.length; ++n) {
			// Edits the caller's array in place, so zeros and start values stay replaced after the
			// call returns.
			if (glyphs[n] == this.startingValue || glyphs[n] == 0) {
				glyphs[n] = this.toColor;
			}
		}
		
		// Hands the delegate a copy of the rectangle, so changes it makes there do not reach the
		// caller's instance.
		this.delegate.renderGlyphs(matrix.copy(), glyphs, size, modifier);
	}
	
	@Override
	public long estimateOverhead(long initialOffset) {
		long currentOffset = 0L;
		// castNullable yields null when the delegate is not AuthParams, and the estimate is then
		// 0. initialOffset is passed on but not added to the result.
		app.forms.imaging.core.common.limits.AuthParams stringFontFormattable = app.forms.core.common.lang.base.types.Conversions.castNullable(this.delegate, app.forms.imaging.core.common.limits.AuthParams.class);
		if (stringFontFormattable != null) {
			currentOffset += stringFontFormattable.estimateOverhead(initialOffset);
		}
		
		return currentOffset;
	}
}
