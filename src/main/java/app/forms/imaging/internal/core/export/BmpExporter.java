/*
 * Writes a raster image to a stream in BMP form. exportImage checks its arguments and builds a
 * BmpImage header from the Canvas2 options: size from the bounds rectangle, bit count, resolution,
 * and either a palette-dependent data offset or zeroed colour counts. It then passes pixels,
 * header and palette to CipherEngine.writeTo through a PixelStreamWrapper. The wrapper is flushed
 * and is closed even when writing fails.
 */
package app.forms.imaging.internal.core.export;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import imaging.sdk.core.framework.internal.shared.processing.UnitConverter;
import app.forms.engine.drawing.impl.util.StringChecks;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.core.common.base.bits.BmpImage;
import app.core.lib.engine.exceptions.PdfException;
import app.sdk.core.imaging.header.CipherEngine;
import app.forms.core.shapes.Canvas2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * BMP exporter
 */
public class BmpExporter extends ImageExporter {
    /**
     * Exports image into the stream using specified options
     *
     * @param image  The image.
     * @param stream The stream to export to.
     * @param optionsBase   The options base.
     * @param boundsRectangle The bounds rectangle.
     */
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
        // Only RasterImage instances are accepted; any other Image2 yields null here and ends in a
        // PdfException.
        RasterImage rasterImage = Conversions.castNullable(image, RasterImage.class);
        if (rasterImage == null) {
            throw new PdfException("Cannot export non raster images.");
        }
        if (!Conversions.isInstanceOf(optionsBase, Canvas2.class)) {
            throw new ArgumentException("The save options should be BmpSaveOptions type.", "optionsBase");
        }
        Canvas2 options = Conversions.castNullable(optionsBase, Canvas2.class);
        // Bit depths of 8 or less use a palette, so the palette from getOutputFormat must be
        // present before any header is built.
        if (options.getDensity() <= 8 && options.getOutputFormat() == null) {
            throw new ArgumentException("You should specify palette for images with 8 bits per pixel or less.", "optionsBase");
        }
        // An empty bounds rectangle means the whole image: the rectangle from image.createCanvas()
        // is used instead, and its width and height become the header dimensions.
        if (boundsRectangle.isEmpty()) {
            boundsRectangle = image.createCanvas();
        }
        PixelStreamWrapper streamWrapper = new PixelStreamWrapper(stream);
        try {
            BmpImage bmpImage = new BmpImage();
            bmpImage.initialize();
            bmpImage.setHeight(boundsRectangle.getHeight());
            bmpImage.setWidth(boundsRectangle.getWidth());
            bmpImage.setImageSize(options.getSeed());
            bmpImage.setBitCount(Conversions.toUnsignedShort(options.getDensity(), 9));
            // A nonzero getSeed value is accepted only when the header reports RLE compression;
            // zero passes without this check.
            if (options.getSeed() != 0 && !bmpImage.isRleCompressed()) {
                throw new NotImplementedException("Compression other than RGB && RLE4 and 8 for 4 and 8 bit images are not supported.");
            }
            // Resolution is optional; without dimensions the pixels-per-meter fields keep the
            // values left by initialize().
            if (options.getDimensions() != null) {
                bmpImage.setXPixelsPerMeter(StringChecks.toInt(UnitConverter.metersToInches(options.getDimensions().getX())));
                bmpImage.setYPixelsPerMeter(StringChecks.toInt(UnitConverter.metersToInches(options.getDimensions().getY())));
            }
            // Only 1, 4, 8, 16, 24 and 32 bits per pixel are accepted; any other density throws
            // before any pixel data is written.
            switch (options.getDensity()) {
                case 1:
                case 4:
                case 8:
                    // Pixel data starts after the 14-byte file header, the 40-byte info header and
                    // 4 bytes per palette entry; a 256-entry palette gives 1024 + 54 = 1078. The
                    // mask keeps the value as an unsigned 32-bit number.
                    bmpImage.setDataOffset(((long) (((options.getOutputFormat().getCount() << 2) + 14) + 40)) & 4294967295L);
                    break;
                case 16:
                case 24:
                case 32:
                    // Direct-colour depths carry no palette, so both colour counts are zero.
                    bmpImage.setImportantColors((long) 0);
                    bmpImage.setColorsUsed((long) 0);
                    break;
                default:
                    throw new ArgumentOutOfRangeException("optionsBase", "You have specified wrong bits per pixel value.");
            }
            // The bounds rectangle selects the region written; the palette may be null here only
            // for depths above 8, which the earlier check allows.
            CipherEngine.writeTo(rasterImage, streamWrapper, bmpImage, options.getOutputFormat(), boundsRectangle);
            // Buffered output is flushed while holding the wrapper's lock, before the finally
            // block closes it.
            synchronized (streamWrapper.getLock()) {
                streamWrapper.flush();
            }
        } finally {
            // Closing in finally releases the wrapper whether writing succeeded or threw.
            streamWrapper.close();
        }
    }
}
