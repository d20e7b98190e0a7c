/*
 * Maps each ARGB pixel to a one-byte palette index using a CachedIndexReader built over the given
 * palette, then sends the index bytes to the sink.
 */
package app.forms.graphics.image.codec.pixel;

import imaging.sdk.core.framework.internal.shared.processing.CachedIndexReader;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Segmented;

public class PaletteEncoder extends IntArrayEncoder {
	private final CachedIndexReader palette;

	public PaletteEncoder(final PixelConverter sink, final Segmented palette) {
		super(sink);
		// The reader is built once per encoder, so every encode call shares it.
		this.palette = new CachedIndexReader(palette);
	}

	@Override
	protected final byte[] encode(final int[] Argb32) {
		final byte[] palette = new byte[Argb32.length];
		final CachedIndexReader paletteColor = this.palette;
		for (int i = 0; i < Argb32.length; i++) {
			final int argb = Argb32[i];
			final int argbIndex = paletteColor.getSpacing(argb);
			// The cast keeps only the low eight bits of the returned index.
			palette[i] = (byte) argbIndex;
		}
		return palette;
	}
}
