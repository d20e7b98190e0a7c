/*
 * Writes raster images as TIFF data to a stream. exportImage checks its arguments, wraps the
 * stream, writes the TIFF header and then calls JpegDecoder.decode once for each frame of a
 * MultiFrameImage, or once for a single raster, passing true as the third argument only on the
 * final call. writePages follows the same header-then-decode path, but it pulls pages by index
 * from a PageSource and closes each page after writing it. Both methods release the wrapped stream
 * in a finally block, so it is released even when decoding throws.
 */
package app.forms.imaging.internal.core.export;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.shapes.TiffDirectory;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.tiff.JpegDecoder;
import app.forms.imaging.tiff.MultiFrameImage;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.binary.DataWriter;
import app.forms.imaging.core.NamedOption;
import pdf.chart.PdfSignatureUtils;

public class MultiPageTiffExporter extends ImageExporter {
    @Override
    public void exportImage(Image2 image, AbstractStream wrapper, AbstractImageOptions optionsBase, final Rect2 rectangle) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }

        if (wrapper == null) {
            throw new ArgumentNullException("stream");
        }

        if (optionsBase == null) {
            throw new ArgumentNullException("optionsBase");
        }

        // castNullable returns null instead of throwing when the image is not a RasterImage, and
        // the next check turns that null into an ArgumentException.
        RasterImage raster = Conversions.castNullable(image, RasterImage.class);

        if (raster == null) {
            throw new ArgumentException("Cannot export non raster images.", "image");
        }

        TiffDirectory options = Conversions.castNullable(optionsBase, TiffDirectory.class);

        if (options == null) {
            throw new ArgumentException("Expected TiffOptions.", "optionsBase");
        }

        PixelStreamWrapper stream = new PixelStreamWrapper(wrapper);

        try {
            DataWriter writer = PdfSignatureUtils.createInputReader(stream, options.getByteOrder());

            // TIFF header: byte order mark, magic number 42, offset of the first directory.
            writer.writeShorts(new short[] { (short)options.getByteOrder(), 42 });
            writer.writeLong((long)8);

            // Each frame supplies its own cache and metadata. For three frames the last-frame
            // flags are false, false, true. An empty frame array writes only the header.
            if (Conversions.isInstance(image, MultiFrameImage.class)) {
                JpegDecoder[] frames = ((MultiFrameImage)image).getFrames();
                int i = 0;

                while (i < frames.length) {
                    JpegDecoder frame = frames[i];

                    JpegDecoder.decode(frame, writer, i == frames.length - 1, options, frame.getCache(), frame.getMetadata(), rectangle);

                    i += 1;
                }
            }
            else {
                // A plain raster is decoded as the last and only frame, with no cache or metadata.
                JpegDecoder.decode(raster, writer, true, options, null, null, rectangle);
            }
        }
        finally {
            stream.close();
        }
    }

    /**
     * Pages are requested in index order from 0 to imageCount - 1. An imageCount of zero writes
     * only the header.
     */
    public final void writePages(AbstractStream wrapper, TiffDirectory options, final int imageCount, final PageSource pages) {
        PixelStreamWrapper stream = new PixelStreamWrapper(wrapper);

        try {
            DataWriter writer = PdfSignatureUtils.createInputReader(stream, options.getByteOrder());

            // TIFF header: byte order mark, magic number 42, offset of the first directory.
            writer.writeShorts(new short[] { (short)options.getByteOrder(), 42 });
            writer.writeLong((long)8);

            int i = 0;

            while (i < imageCount) {
                JpegDecoder page = pages.getPage(i);
                boolean isLast = i == imageCount - 1;

                // The finally block closes each page after decoding, even when decode throws, so
                // the page is released before the exception propagates.
                try {
                    JpegDecoder.decode(page, writer, isLast, options, page.getCache(), page.getMetadata(), page.createCanvas());
                }
                finally {
                    if (page != null) {
                        page.close();
                    }
                }

                i += 1;
            }
        }
        finally {
            // Unlike exportImage, which calls close, this path releases the wrapper with dispose.
            stream.dispose();
        }
    }

    /**
     * Supplies pages to writePages by index. writePages closes every page it receives once that
     * page is written.
     */
    public abstract static class PageSource extends NamedOption
    {
        public abstract JpegDecoder getPage(int i);
    }
}
