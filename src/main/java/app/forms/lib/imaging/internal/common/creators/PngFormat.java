/*
 * Package-private factory that wraps TiffDirectory options and the requested size in a
 * JpegDecoder, and returns that decoder inside a MultiFrameImage.
 */
package app.forms.lib.imaging.internal.common.creators;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.BitmapFactory2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.tiff.JpegDecoder;
import app.forms.imaging.tiff.MultiFrameImage;
import app.forms.core.shapes.TiffDirectory;

final class PngFormat implements BitmapFactory2 {
    @Override
    public final Image2 createImage(PixelStreamWrapper stream, AbstractImageOptions imageOptions, int width, int height) {
        TiffDirectory tiffDirectory = Conversions.<TiffDirectory>castNullable(imageOptions, TiffDirectory.class);
        // Any other options type gives null rather than an exception, and the stream is ignored.
        return tiffDirectory != null ? new MultiFrameImage(new JpegDecoder(tiffDirectory, width, height)) : null;
    }
}
