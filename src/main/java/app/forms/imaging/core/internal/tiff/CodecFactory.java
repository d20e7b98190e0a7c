/*
 * Chooses a TIFF decoder from the directory's numeric compression code: 1, 32773, the group 2 to
 * 4, the pair 8 and 32946, code 5 and the pair 6 and 7 each map to one decoder type. The decoders
 * for 8, 32946 and 5 are also configured from the directory's samples per pixel, bits per sample
 * and predictor before being returned, and any other code throws NotSupportedException.
 */
package app.forms.imaging.core.internal.tiff;

import app.forms.core.imaging.tiff.Compression;
import app.forms.imaging.formats.common.tiff.RawStripDecoder;
import app.forms.imaging.formats.common.tiff.FaxEncoder;
import app.forms.imaging.formats.common.tiff.FilteredStripDecoder;
import app.forms.imaging.formats.common.tiff.PackBitsStripDecoder;
import app.forms.imaging.formats.common.tiff.DictInitializer;
import app.forms.imaging.formats.common.tiff.TileDecoder;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.BitFlags;
import app.forms.core.shapes.TiffDirectory;

/*
 * static factory class responsible for creating 
 * required tiff codec objects.
 * provides uniform manner of instantiation.
 */
public final class CodecFactory {
	/*
	 * returns required reader object for the
	 * numeric compression code of the directory.
	 */
	public static AbstractTiffDecoder createReader(TiffDirectory tiffDirectory, int width, int height) {
		int compression = tiffDirectory.getCompression();
		AbstractTiffDecoder gifReader = null;
		switch (compression) {
		case 1:
			gifReader = new RawStripDecoder(tiffDirectory, width, height);
			break;
		case 32773:
			gifReader = new PackBitsStripDecoder(tiffDirectory, width, height);
			break;
		case 2:
		case 3:
		case 4:
			gifReader = new FaxEncoder(tiffDirectory, width, height);
			break;
		case 8:
		case 32946:
			FilteredStripDecoder filteredStripDecoder = new FilteredStripDecoder(tiffDirectory, width, height, true);
			gifReader = filteredStripDecoder;
			// The & 0xffff masks keep only the low 16 bits of samples per pixel and bits per
			// sample.
			filteredStripDecoder.setTileWidth(tiffDirectory.getSamplesPerPixel() & 0xffff);
			// Only the first BitsPerSample entry is used, so the array must not be empty.
			filteredStripDecoder.setBitsPerSample(tiffDirectory.getBitsPerSample()[0] & 0xffff);
			// raw image row stride (width * samples per pixel).
			filteredStripDecoder.setRowCount(width * (tiffDirectory.getSamplesPerPixel() & 0xffff));
			break;
		case 5:
			DictInitializer rawImageDecoder = new DictInitializer(tiffDirectory, width, height);
			gifReader = rawImageDecoder;
			// The predictor value is passed as the block size, and the resolution level is always
			// fixed at 8 for this code.
			rawImageDecoder.setBlockSize(tiffDirectory.getPredictor());
			// set number of component(e.g.: rgb - 3).
			rawImageDecoder.setComponentCount(tiffDirectory.getSamplesPerPixel() & 0xffff);
			rawImageDecoder.setBlockToSkip(tiffDirectory.getBitsPerSample()[0] & 0xffff);
			// set row stride.
			rawImageDecoder.setRowStride(width * (tiffDirectory.getSamplesPerPixel() & 0xffff));
			rawImageDecoder.setResolutionLevel(8);
			break;
		case 6:
		case 7:
			gifReader = new TileDecoder(tiffDirectory, width, height);
			break;
		default:
			// The message names the code through BitFlags.nameOf on Compression.
			throw new NotSupportedException(StringUtils2
					.concatAll("codec not supported - Codec #",
							BitFlags.nameOf(Compression.class, tiffDirectory.getCompression())));
		}
		return gifReader;
	}
}
