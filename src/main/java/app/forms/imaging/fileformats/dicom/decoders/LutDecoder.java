/*
 * Converts 8-bit single-sample frame data into packed ARGB ints, either as gray or through red,
 * green and blue lookup tables, and forwards them to a GlyphRenderer. LutDecoder.renderRect checks
 * the channel count and moves the context to the frame offset. It may wrap the sink in a
 * ValidatingFilter, then has the frame's paged decoder load the requested bounds. PaletteSink
 * serves that decoder as both renderer and converter: convertPixels inverts MONOCHROME1 bytes in
 * place, maps each byte to a color and passes the block on.
 */
package app.forms.imaging.fileformats.dicom.decoders;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import imaging.sdk.core.framework.internal.shared.processing.PaletteDitherer;
import imaging.sdk.core.framework.internal.shared.processing.ValidatingFilter;
import app.core.lib.engine.exceptions.PdfFormatException;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.PaintState;
import app.forms.lib.imaging.multiframe.ImageFrame;
import app.forms.lib.imaging.multiframe.MultiFrameImage;

public class LutDecoder extends ImageRenderer {
    public LutDecoder(AbstractStream stream, ImageFrame image) {
        super(stream, image);
    }

    @Override
    protected final void renderRect(MultiFrameImage image, Rect2 fullBounds, int frameIndex
            , GlyphRenderer sink) {
        checkBounds(fullBounds);
        ImageFrame image1 = this.getImage();
        this.getContext().setPosition(image1.getOffset());
        int n = this.getChannelCount();
        // Only counts 0, 1 and 2 are decoded; 3 raises NotImplementedException and any other value
        // raises PdfFormatException.
        if (n != 0 && n != 1 && n != 2) {
            if (n == 3) {
                throw new NotImplementedException("Variant for SamplesPerPixel equal 1 and BitsAllocated equal 8 and when PhotometricInterpretation equals RGB not implemented.");
            } else {
                throw new PdfFormatException("Image data is null");
            }
        } else {
            if (PaletteDitherer.needsDithering(image)) {
                // The local sink is replaced, so PaletteSink below writes through the filter; the
                // finally block disposes it even if loading throws.
                sink = new ValidatingFilter(image, sink);
            }

            try {
                PaletteSink pr = new PaletteSink(image1.getByteDataA(), image1.getByteDataB(), image1.getByteDataC(), n, image1.getStringValue(), sink);
                // The same PaletteSink is passed in both roles, and the channel count becomes its
                // photometric mode.
                image1.getPagedDecoder().load(fullBounds, frameIndex, pr, pr);
            } finally {
                if (sink instanceof ValidatingFilter) {
                    ((ValidatingFilter) sink).dispose();
                }

            }

        }
    }

    static final class PaletteSink implements GlyphRenderer, PixelConverter {
        private final byte[] redLut;
        private final byte[] greenLut;
        private final byte[] blueLut;
        private final GlyphRenderer sink;
        private final String interpretation;
        /**
         * Selects the mapping in convertPixels: 0 or 1 gives gray, 2 gives lookup-table color, 3
         * and others throw.
         */
        private final int photometric;

        public PaletteSink(byte[] red, byte[] green, byte[] blue, int photometric, String
                interpretation, GlyphRenderer sink) {
            this.redLut = red;
            this.greenLut = green;
            this.blueLut = blue;
            this.sink = sink;
            this.interpretation = interpretation;
            this.photometric = photometric;
        }

        @Override
        public final void renderGlyphs(Rect2 dimensions, int[] t, Point2 imageSize, Point2
                imageDimensions) {
            // The incoming imageSize and imageDimensions are ignored; the sink always gets the
            // block's top-left and bottom-right corners.
            this.sink.renderGlyphs(dimensions, t, dimensions.getLocation(), new Point2(dimensions.getRight(), dimensions.getBottom()));
        }

        @Override
        public final void convertPixelsWithInfo(Rect2 dimensions, byte[] pixels, Point2
                imageSize, Point2 row, PaintState alphaData) {
            // The alpha data is dropped, so output is always fully opaque.
            this.convertPixels(dimensions, pixels, imageSize, row);
        }

        @Override
        public final void convertPixels(Rect2 dimensions, byte[] pixels, Point2 imageSize,
                                        Point2 row) {
            if (pixels == null) {
                throw new PdfFormatException("Decode error");
            } else {
                int i;
                // MONOCHROME1 stores inverted gray levels
                if ("MONOCHROME1".equals(this.interpretation)) {
                    for (i = 0; i < pixels.length; ++i) {
                        // This rewrites the caller's buffer, e.g. 0 becomes 255 and 200 becomes
                        // 55.
                        pixels[i] = (byte) (255 - (pixels[i] & 255));
                    }
                }

                int imgWidth = dimensions.getWidth();
                int imgHeight = dimensions.getHeight();
                int[] colors = null;
                int idx = 0;
                i = this.photometric;
                if (i != 0 && i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            throw new NotImplementedException("Unknown PhotometricInterpretation.");
                        }

                        throw new NotImplementedException("Variant for SamplesPerPixel equal 1 and BitsAllocated equal 8 and when PhotometricInterpretation equals RGB not implemented.");
                    }

                    colors = new int[imgHeight * imgWidth];
                    // Bytes beyond the block area are ignored; if the buffer is shorter, the
                    // remaining colors stay 0.
                    int count = Math.min(pixels.length, colors.length);

                    for (idx = 0; idx < count; ++idx) {
                        int index = pixels[idx] & 255;
                        // Each channel comes from its own table at the same index, e.g. red 0x40,
                        // green 0x80 and blue 0x00 give 0xFF408000.
                        colors[idx] = 0xFF000000 | lutValue(this.redLut, index) << 16 | lutValue(this.greenLut, index) << 8 | lutValue(this.blueLut, index);
                    }
                } else {
                    colors = new int[imgHeight * imgWidth];
                    byte[] data = pixels;
                    i = Math.min(pixels.length, colors.length);

                    for (int outIndex = 0; idx < i; ++idx) {
                        byte b = data[idx];
                        int val = b & 255;
                        // The gray value fills all three channels, so 0x80 gives 0xFF808080.
                        colors[outIndex++] = val | 0xFF000000 | val << 16 | val << 8;
                    }
                }

                this.sink.renderGlyphs(dimensions, colors, dimensions.getLocation(), new Point2(dimensions.getRight(), dimensions.getBottom()));
            }
        }

        /**
         * A null or empty table contributes 0 to its channel; an index past the end reads the last
         * entry, so index 200 in a 16-entry table reads entry 15.
         */
        private static int lutValue(byte[] lut, int index) {
            if (lut == null || lut.length == 0) {
                return 0;
            }
            return lut[Math.min(index, lut.length - 1)] & 255;
        }
    }
}
