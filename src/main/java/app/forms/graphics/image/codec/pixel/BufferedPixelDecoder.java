/*
 * Turns raw pixel bytes into colour arrays and hands them to a GlyphRenderer, so a decoder can
 * feed an IntArrayEncoder or any other renderer. Subclasses supply the byte layout through
 * decodeInts and decodeLongs. Both entry points first check whether the sink is also a
 * PathRenderer and the format's getFilterMethod returns 16. If so, they send 64-bit pixels to
 * renderPath instead of 32-bit ARGB ints to renderGlyphs.
 */
package app.forms.graphics.image.codec.pixel;

import app.forms.core.imaging.formats.codecs.png.ImageInfo;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PathRenderer;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public abstract class BufferedPixelDecoder implements PixelConverter {
	private final GlyphRenderer intSink;
	private final ImageInfo format;

	public BufferedPixelDecoder(final GlyphRenderer intSink, final ImageInfo format) {
		this.intSink = intSink;
		this.format = format;
	}

	protected abstract long[] decodeLongs(byte[] image);

	/**
	 * By default the paint state is ignored; IndexedPaletteDecoder overrides this to use it.
	 */
	protected int[] decodeIndexed(final byte[] image, final PaintState paint) {
		return decodeInts(image);
	}

	protected abstract int[] decodeInts(byte[] image);

	@Override
	public void convertPixelsWithInfo(final Rect2 bounds, final byte[] image, final Point2 from, final Point2 to,
			final PaintState paint) {
		// 16-bit samples go on as 64-bit pixels when the sink accepts them
		if ((intSink instanceof PathRenderer) && (format.getFilterMethod() == 16)) {
			// The paint argument plays no part on this path.
			final long[] colors = decodeLongs(image);
			((PathRenderer) intSink).renderPath(bounds, colors, from, to);
			return;
		}
		final int[] Argb32;
		// A null paint skips decodeIndexed and decodes the bytes directly.
		if (paint == null) {
			Argb32 = decodeInts(image);

		} else {
			Argb32 = decodeIndexed(image, paint);

		}
		intSink.renderGlyphs(bounds, Argb32, from, to);
	}

	@Override
	public void convertPixels(final Rect2 bounds, final byte[] image, final Point2 from, final Point2 to) {
		if ((intSink instanceof PathRenderer) && (format.getFilterMethod() == 16)) {
			final long[] colors = decodeLongs(image);
			((PathRenderer) intSink).renderPath(bounds, colors, from, to);
			return;
		}
		final int[] Argb32 = decodeInts(image);
		intSink.renderGlyphs(bounds, Argb32, from, to);
	}
}
