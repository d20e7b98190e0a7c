/*
 * Renders one frame of a 16-bit grayscale image as opaque ARGB pixels through a window/level
 * lookup table. renderRect first pre-scans the raw frame from the stream to learn whether rescaled
 * samples go below zero, and records that in the image's decoded flag. It then decodes the whole
 * frame through the image's PagedDecoder, rescales and optionally inverts each sample, and packs
 * the samples as two-byte values through storeSample, which also tracks their range. applyWindow
 * turns those values into gray ARGB using the window settings, and the requested region is cut out
 * and handed to the sink.
 */
package app.forms.imaging.fileformats.dicom.decoders;

import app.forms.runtime.system.core.convert.ByteStream;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.OutOfMemoryException;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import imaging.sdk.core.framework.internal.shared.processing.RawPixelBuffer;
import imaging.sdk.core.framework.internal.shared.processing.ImageFlags;
import imaging.sdk.core.framework.internal.shared.processing.Visitor;
import imaging.sdk.core.framework.internal.shared.processing.PartialPixelBuffer;
import imaging.sdk.core.framework.internal.shared.processing.PaletteDitherer;
import imaging.sdk.core.framework.internal.shared.processing.ValidatingFilter;
import app.forms.core.common.lang.base.types.Conversions;
import imaging.engine.lib.core.internal.codecs.dicom.PagedDecoder;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.lib.imaging.multiframe.ImageFrame;
import app.forms.lib.imaging.multiframe.MultiFrameImage;

public class WindowedGrayDecoder extends ImageRenderer {
    /**
     * minPixel and maxPixel hold the range of the packed samples written by storeSample and feed
     * the window defaults in applyWindow; minSeen and maxSeen hold the range of the rescaled
     * values found by each pass in renderRect.
     */
    private int minPixel;
    private int maxSeen;
    private int minSeen;
    private int maxPixel;

    public WindowedGrayDecoder(AbstractStream stream, ImageFrame image) {
        super(stream, image);
    }

    /**
     * Requires storeSample to have run over every sample first, because the default window width
     * and center come from minPixel and maxPixel.
     */
    private int[] applyWindow(int imgWidth, int imgHeight, byte[] imageData) {
        ImageFrame image = getImage();
        if (image.isDecoded()) {
            // Subtracting -32768 adds 32768 to the center, moving it into the same shifted range
            // as the offset samples that renderRect stores when the decoded flag is set.
            image.setWindowCenter(image.getWindowCenter() - -32768.0);
        }

        if (MathUtils.absDouble(image.getWindowWidth()) < 0.001D) {
            // A width near zero falls back to the full sample range, for example minPixel 100 and
            // maxPixel 300 give a width of 200.
            image.setWindowWidth(this.maxPixel - this.minPixel);
        }

        if (image.getWindowCenter() == 0.0D || (double) this.minPixel > image.getWindowCenter() || (double) this.maxPixel < image.getWindowCenter()) {
            // A center of zero or one outside the sample range is replaced by the midpoint, so
            // with the range above the center becomes 200, giving max 300 and min 100.
            image.setWindowCenter((float) (this.maxPixel + this.minPixel) / 2.0F);
        }

        int max = ByteStream.toInt32FromDouble(image.getWindowCenter() + image.getWindowWidth() * 0.5D);
        int min = max - ByteStream.toInt32FromDouble(image.getWindowWidth());
        int diff = max - min;
        // A zero or negative width would make the scale factor infinite or negative, so diff is
        // held at least 1.
        if (diff <= 0) {
            diff = 1;
        }

        // Map every 16-bit sample to an 8-bit gray level inside the window
        double fVar = 255.0D / (double) diff;
        // The table has one entry for every possible 16-bit sample, so each pixel below costs a
        // single lookup.
        byte[] byteLut = new byte[65536];

        int x;
        for (x = 0; x < 65536; ++x) {
            if (x <= min) {
                byteLut[x] = 0;
            } else if (x >= max) {
                // The byte -1 is 0xFF, so samples at or above the window top become full white.
                byteLut[x] = -1;
            } else {
                // Values inside the window scale linearly, for example with min 0 and max 80 the
                // factor is 3.1875 and sample 40 maps to about 127.
                byteLut[x] = Conversions.doubleToByteSafe((double) (x - min) * fVar);
            }
        }

        byte[] bs2 = new byte[imgHeight * imgWidth << 2];
        x = 0;

        int y;
        for (y = 0; y < imgHeight; ++y) {
            for (int xx = 0; xx < imgWidth; ++xx) {
                // x is the output byte index and grows by four per pixel, so x/4 is the pixel
                // number and shifting left by one gives its two-byte sample offset, low byte
                // first.
                int val = x / 4 << 1;
                byte t = byteLut[((imageData[val + 1] & 255) << 8) + (imageData[val] & 255)];
                bs2[x++] = t;
                bs2[x++] = t;
                bs2[x++] = t;
                bs2[x++] = t;
            }
        }

        int[] argb = new int[imgWidth * imgHeight];
        x = 0;
        y = 0;

        for (int yy = 0; yy < imgHeight; ++yy) {
            for (int xx = 0; xx < imgWidth; ++xx) {
                // The three bytes taken are equal, so the result is a gray pixel with full alpha.
                argb[x] = bs2[y + 1] & 255 | (bs2[y + 2] & 255) << 8 | (bs2[y + 3] & 255) << 16 | 0xFF000000;
                y += 4;
                ++x;
            }
        }

        return argb;
    }

    /**
     * index is a byte offset that grows by two per sample, so only the first sample resets the
     * range before later ones widen it.
     */
    private void storeSample(int index, byte[] value, byte[] pixels) {
        int pixel = ByteConverter.readUnsignedShort(value, 0);
        if (index == 0) {
            this.minPixel = pixel;
            this.maxPixel = pixel;
        } else {
            if (this.minPixel > pixel) {
                this.minPixel = pixel;
            }

            if (this.maxPixel < pixel) {
                this.maxPixel = pixel;
            }
        }

        pixels[index] = value[0];
        pixels[index + 1] = value[1];
    }

    @Override
    protected final void renderRect(MultiFrameImage image, Rect2 fullBounds, int frameIndex
            , GlyphRenderer sink) {
        checkBounds(fullBounds.copy());
        byte[] imageData = null;
        int N;
        int i;
        int min;
        int n = this.getChannelCount();
        // Only channel counts 0, 1 and 2 are pre-scanned; 3 throws and any other count skips this
        // pass.
        if (n != 0 && this.getChannelCount() != 1 && this.getChannelCount() != 2) {
            if (this.getChannelCount() == 3) {
                throw new NotImplementedException("Variant for SamplesPerPixel equal 1 and BitsAllocatedequal 16 and when PhotometricInterpretation equals RGB not implemented.");
            }
        } else {
            // Pre-scan the frame to find out whether the rescaled samples go negative
            ImageFrame image1 = getImage();
            N = image1.getWidth() * image1.getHeight();
            imageData = new byte[N << 1];
            byte[] b = new byte[2];
            // Frames are stored back to back at two bytes per sample, so frame 2 of a 512 by 512
            // image starts 1048576 bytes after the image offset.
            getContext().setPosition(image1.getOffset() + frameIndex * (N << 1));
            getContext().read(imageData, 0, imageData.length);

            for (int index = 0; index < N; ++index) {
                i = index << 1;
                if (image1.getPixelRepresentation() == 0) {
                    min = (int) ((((imageData[i + 1] & 255) << 8) + (imageData[i] & 255)) * image1.getSlope() + image1.getIntercept());
                    if (this.getChannelCount() == 0) {
                        min = '\uffff' - min;
                    }
                } else {
                    b[0] = imageData[i++];
                    b[1] = imageData[i];
                    // A nonzero pixel representation reads the two bytes as a signed 16-bit value
                    // before applying slope and intercept.
                    min = (int) (image1.getSlope() * (double) ByteConverter.readInt16(b, 0) + image1.getIntercept());
                    if (this.getChannelCount() == 0) {
                        min = '\uffff' - min;
                    }
                }

                if (index == 0) {
                    this.minSeen = min;
                } else {
                    if (this.minSeen > min) {
                        this.minSeen = min;
                    }

                    // The first sample falls through to set both bounds; a later sample reaches
                    // the max update only when it exceeds the current maximum.
                    if (this.maxSeen >= min) {
                        continue;
                    }
                }

                this.maxSeen = min;
            }

            // The decoded flag becomes true only when some rescaled value is negative, and it
            // later selects the offset in the packing loop and the center shift in applyWindow.
            image1.setDecoded(false);
            if (this.minSeen < 0) {
                image1.setDecoded(true);
            }
        }

        // The pre-scan moved the stream past the frame, so it is rewound to the start of the image
        // data.
        this.getContext().setPosition(this.getImage().getOffset());
        n = this.getChannelCount();
        if (n != 0 && n != 1 && n != 2) {
            if (n == 3) {
                throw new NotImplementedException("Variant for SamplesPerPixel equal 1 and BitsAllocatedequal 16 and when PhotometricInterpretation equals RGB not implemented.");
            }
        } else {
            Rect2 copyRect = fullBounds.copy();
            ImageFrame image2 = getImage();
            // The whole frame is always decoded; the requested region is kept in copyRect and cut
            // out after windowing.
            fullBounds = new Rect2(0, 0, image2.getWidth(), image2.getHeight());
            PagedDecoder sourceLoader = image2.getPagedDecoder();
            if (sourceLoader.isRawLoader()) {
                RenderSettings settings = new RenderSettings();
                // Quality is set to the row length in bytes rounded up, for example 16 bits with
                // width 513 gives 1026.
                settings.setQuality((image2.getBitsAllocated() * image2.getWidth() + 7) / 8);
                settings.setTint(PixelFormat.getRgb16_555());
                RawPixelBuffer pixelSink = new RawPixelBuffer(fullBounds, settings);
                // The tiler visits the frame through SizeLimitedRegionDecoder, which loads each
                // visited region into pixelSink.
                InterlacedTiler.processWithMode(fullBounds, new SizeLimitedRegionDecoder(image2.getPagedDecoder(), frameIndex, pixelSink), image);
                imageData = pixelSink.getPixelData();
            } else {
                PartialPixelBuffer pixelSink = new PartialPixelBuffer(fullBounds);
                sourceLoader.load(fullBounds, frameIndex, pixelSink, null);
                int[] pixels = pixelSink.getPixels();
                // The int pixels from the partial buffer are repacked into bytesPerSample-wide
                // slots, taking bits 16 to 23 first and then bits 8 to 15 and 0 to 7 when the
                // sample is wide enough.
                int bpp = this.getImage().getBitsAllocated() / 8;
                imageData = new byte[pixels.length * bpp];
                int bufPos = 0;
                int pixIndex = 0;

                while (pixIndex < pixels.length) {
                    imageData[bufPos] = (byte) (pixels[pixIndex] >> 16);
                    if (bpp > 1) {
                        imageData[bufPos + bpp - 2] = (byte) (pixels[pixIndex] >> 8);
                        if (bpp > 2) {
                            imageData[bufPos + bpp - 1] = (byte) pixels[pixIndex];
                        }
                    }

                    ++pixIndex;
                    bufPos += bpp;
                }
            }

            N = fullBounds.getWidth() * fullBounds.getHeight();
            int[] values = new int[N];
            ImageFrame image3 = getImage();
            double slope = image3.getSlope();
            double intercept = image3.getIntercept();
            i = 0;

            for (min = 0; min < N; ++min) {
                int val = min << 1;
                // This pass always reads the two bytes as an unsigned little-endian value,
                // whatever the pixel representation.
                int value = (int) ((((imageData[val + 1] & 255) << 8)
                        + (imageData[val] & 255)) * slope + intercept);
                if (this.getChannelCount() == 0) {
                    value = '\uffff' - value;
                }

                if (i == 0) {
                    this.minSeen = value;
                    this.maxSeen = value;
                } else {
                    if (this.minSeen > value) {
                        this.minSeen = value;
                    }

                    if (this.maxSeen < value) {
                        this.maxSeen = value;
                    }
                }

                values[i] = value;
                ++i;
            }

            // min is reused as the packed buffer's byte length, two per sample, and is checked
            // before windowing.
            min = N << 1;
            byte[] pixels = new byte[min];
            byte[] bytes;
            if (image3.isDecoded()) {
                i = 0;

                for (N = 0; N < values.length; ++N) {
                    // When the frame holds negative values each one is lifted by 32767, so -1000
                    // is stored as 31767.
                    bytes = ByteConverter.intToBytes(values[N] + 32767);
                    storeSample(i, bytes, pixels);
                    i += 2;
                }
            } else {
                i = 0;

                for (N = 0; N < values.length; ++N) {
                    bytes = ByteConverter.intToBytes(values[N]);
                    storeSample(i, bytes, pixels);
                    i += 2;
                }
            }

            n = fullBounds.getWidth();
            N = fullBounds.getHeight();
            // Four output bytes per pixel must stay within 16777215, so a 2048 by 2048 frame,
            // needing 16777216, is refused.
            if (N * n << 2 > 16777215) {
                throw new OutOfMemoryError("Out of memory.");
            }

            int[] argb = null;
            if (n == 0 || N == 0 || min <= 0) {
                throw new ArgumentOutOfRangeException("Arguments imgWidth or imgHeight equals 0 or length array imageData less 1.");
            }

            int channels = this.getChannelCount();
            // Channel counts 2 and 3 throw, and any count above 3 leaves argb null.
            if (channels != 0 && channels != 1) {
                if (channels == 2) {
                    throw new NotImplementedException("Variant for SamplesPerPixel equal 1 and BitsAllocatedequal 16 and when PhotometricInterpretation equals PALETTE COLOR not implemented.");
                }

                if (channels == 3) {
                    throw new NotImplementedException("Variant for SamplesPerPixel equal 1 and BitsAllocatedequal 8 and when PhotometricInterpretation equals RGB not implemented.");
                }
            } else {
                argb = this.applyWindow(n, N, pixels);
            }

            GlyphRenderer output;
            // Images that need dithering get a ValidatingFilter wrapped around the sink, and the
            // finally block disposes that wrapper even if rendering throws.
            if (PaletteDitherer.needsDithering(image)) {
                output = new ValidatingFilter(image, sink);
            } else {
                output = sink;
            }

            try {
                // Cut the requested region out of the full frame
                if (copyRect.getX() != 0 || copyRect.getTop() != 0 || copyRect.getRight() != fullBounds.getRight() || copyRect.getBottom() != fullBounds.getBottom()) {
                    int[] pixels1 = new int[copyRect.getWidth() * copyRect.getHeight()];
                    i = copyRect.getX();
                    N = 0;
                    min = 0;

                    while (true) {
                        if (N >= copyRect.getHeight()) {
                            argb = pixels1;
                            break;
                        }

                        // Each row is copied from the full frame's row copyRect.getTop()+N,
                        // starting at column copyRect.getX(); with X 10, top 20 and frame width
                        // 512 the first row starts at index 10250.
                        System.arraycopy(argb, fullBounds.getWidth() * (copyRect.getTop() + N) + i, pixels1, copyRect.getWidth() * min, copyRect.getWidth());
                        ++N;
                        ++min;
                    }
                }

                output.renderGlyphs(copyRect, argb, copyRect.getLocation(), new Point2(copyRect.getRight(), copyRect.getBottom()));
            } finally {
                DisposableResource disposable = Conversions.castNullable(output, ValidatingFilter.class);
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        }
    }

    /**
     * Used as the tiler's visitor: it loads each visited region of one frame straight into the
     * pixel converter, after an area check.
     */
    static final class SizeLimitedRegionDecoder implements Visitor {
        private final PagedDecoder source;
        private final int frame;
        private final PixelConverter sink;

        public SizeLimitedRegionDecoder(PagedDecoder source, int frame, PixelConverter sink) {
            this.source = source;
            this.frame = frame;
            this.sink = sink;
        }

        @Override
        public final void visit(Rect2 bounds) {
            int area = bounds.getWidth() * bounds.getHeight();
            // A positive ImageFlags.getBitDepth() value acts as the area limit, so a 100 by 100
            // region fails when it returns 5000, while zero or less disables the check.
            if (ImageFlags.getBitDepth() > 0 && area > ImageFlags.getBitDepth()) {
                throw new OutOfMemoryException();
            } else {
                this.source.load(bounds, this.frame, null, this.sink);
            }
        }
    }
}
