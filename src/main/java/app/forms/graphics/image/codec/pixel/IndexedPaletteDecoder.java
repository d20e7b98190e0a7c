package app.forms.graphics.image.codec.pixel;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.core.imaging.formats.codecs.png.ImageInfo;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Segmented;

public class IndexedPaletteDecoder extends BufferedPixelDecoder {
	private final Segmented palette;

	public IndexedPaletteDecoder(final GlyphRenderer intSink, final Segmented palette, final ImageInfo format) {
		super(intSink, format);
		this.palette = palette;
	}

	@Override
	protected final long[] decodeLongs(final byte[] image) {
		// This decoder has no 64-bit form, so 16-bit sinks must not receive it.
		throw new NotImplementedException();
	}

	@Override
	protected final int[] decodeIndexed(final byte[] image, final PaintState paintState) {
		final int[] res = new int[image.length];
		final boolean opaque = paintState.getColor().isEmpty();
		// The fallback colour for out-of-palette indices comes from the paint colour unless it is
		// empty (no colour set), then palette entry 0.
		final int indexPointer = !opaque ? paintState.getColor().getArgb() : palette.getSize(0);
		final int length = palette.getCount();
		switch (paintState.getArgb()) {
		case 1:
			// stops at the first index outside the palette
			for (int i = 0; i < image.length; i++) {
				// Mask to read the byte as an unsigned index 0..255.
				final int index = image[i] & 0xff;
				if (index >= length) {
					// Pixels after this point stay 0, i.e. transparent black.
					return res;
				}
				res[i] = palette.getSize(index);
			}
			return res;

		case 2:
			// indices outside the palette take the fallback colour
			for (int i = 0; i < image.length; i++) {
				final int index = image[i] & 0xff;
				if (index < length) {
					res[i] = palette.getSize(index);
				} else {
					res[i] = indexPointer;
				}
			}
			return res;

		default:
			// Other modes look up every index without a bounds check against the palette count.
			return decodeInts(image);

		}
	}

	@Override
	protected final int[] decodeInts(final byte[] image) {
		final int[] res = new int[image.length];
		final int len = image.length;
		for (int i = 0; i < len; i++) {
			res[i] = palette.getSize(image[i] & 0xff);
		}
		return res;
	}
}
