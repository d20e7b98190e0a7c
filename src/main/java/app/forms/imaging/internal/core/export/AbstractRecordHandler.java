package app.forms.imaging.internal.core.export;

import app.core.lib.engine.exceptions.PdfException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.streams.StreamHolder;
import app.forms.core.shapes.ImageFormatInfo;
import app.forms.psd.Visitable.PsdImage;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;

/**
 * PSD exporter: a new PSD image is created from the save options on the output stream, the
 * raster's pixels within the bounds are put into it, and it is saved.
 */
final class AbstractRecordHandler extends ImageExporter {
    @Override
    public void exportImage(Image2 image, AbstractStream stream, AbstractImageOptions optionsBase, Rect2 boundsRectangle) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        if (optionsBase == null) {
            throw new ArgumentNullException("optionsBase");
        }
        // Only raster images have pixels to copy; any other Image2 is refused.
        RasterImage raster = Conversions.castNullable(image, RasterImage.class);
        if (raster == null) {
            throw new PdfException("Cannot export non raster images.");
        }
        // The options must be an ImageFormatInfo. Anything else is rejected before any pixels are
        // read.
        if (!Conversions.isInstanceOf(optionsBase, ImageFormatInfo.class)) {
            throw new ArgumentException("Expected PsdOptions.", "optionsBase");
        }
        // Empty bounds mean the whole image.
        Rect2 bounds = boundsRectangle.isEmpty() ? image.createCanvas() : boundsRectangle;
        // Pixels are read before the options are copied, so a failed read leaves nothing to
        // dispose.
        int[] pixels = raster.readIntRegion(bounds);
        // A copy carries the output stream, so the caller's options are left as they were.
        AbstractImageOptions options = optionsBase.copy();
        try {
            options.setListener(new StreamHolder(stream, false));
            // The image made from these options must be a PsdImage, or the cast throws
            // ClassCastException.
            PsdImage psd = (PsdImage) Image2.createImage(options, bounds.getWidth(), bounds.getHeight());
            try {
                // The pixels were read from bounds in image coordinates but are written at (0,0)
                // of an image bounds in size, so the output is cropped to bounds.
                psd.process(new Rect2(0, 0, bounds.getWidth(), bounds.getHeight()), pixels);
                psd.save();
            } finally {
                // The image is closed before the options are disposed. The options are disposed
                // even when creating the image throws.
                psd.close();
            }
        } finally {
            options.dispose();
        }
    }
}
