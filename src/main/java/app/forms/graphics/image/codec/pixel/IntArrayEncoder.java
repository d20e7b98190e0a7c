/*
 * Forms the encoding half of a chain: a decoder's GlyphRenderer sink can be one of these, and its
 * PixelConverter sink can in turn be another decoder.
 */
package app.forms.graphics.image.codec.pixel;

import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

/**
 * Encodes ARGB pixels into bytes and hands them on to a PixelConverter.
 */
public abstract class IntArrayEncoder implements GlyphRenderer {
	private final PixelConverter byteSink;

	public IntArrayEncoder(final PixelConverter sink) {
		byteSink = sink;
	}

	protected abstract byte[] encode(int[] Argb32);

	@Override
	public void renderGlyphs(final Rect2 bounds, final int[] colors, final Point2 from, final Point2 to) {
		final byte[] encoded = encode(colors);
		// Bounds and points pass through unchanged; only the form of the pixel array changes.
		byteSink.convertPixels(bounds, encoded, from, to);
	}
}
