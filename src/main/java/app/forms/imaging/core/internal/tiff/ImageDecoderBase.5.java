package app.forms.imaging.core.internal.tiff;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.imaging.drawing.Rect2;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.tiff.JpegDecoder;
import imaging.sdk.core.framework.internal.shared.processing.RasterInfo;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.imaging.internal.core.streams.ByteTransform;

public abstract class ImageDecoderBase implements RasterInfo {

    private JpegDecoder colorModel;
    private int bgGreen;
    protected int bitsPerSample2;
    protected boolean enabled;

    /** Undoes 16-bit horizontal differencing on four-sample pixels and packs them into 64-bit values. */
    static final class Predictor16Converter extends RowDecoder {
        private final boolean isLittleEndian;
        private int componentA2;
        private int componentR;
        private int componentG;
        private int componentB;
        private final int bytesPerPixelInc;

        public Predictor16Converter(int bitsPerSample2, int width2, int height2, Rect2 rect2, int byteOrderTiff) {
            super(bitsPerSample2, width2, height2, rect2);
            // 18761 is 0x4949 ("II"), the little-endian byte order mark
            this.isLittleEndian = byteOrderTiff == 18761;
            // Byte step between pixels, e.g. 64 bits per pixel gives 8. Each pixel reads bytes
            // inc..inc+7, so a step below 8 would make pixels overlap.
            this.bytesPerPixelInc = bitsPerSample2 / 8;
        }

        @Override
        protected final void isTiledLayout() {
            this.componentR = 0;
            this.componentG = 0;
            this.componentB = 0;
            this.componentA2 = 0;
        }

        @Override
        protected final void decodeRow(Object out, int[] outPos, byte[] source, int sourceInc, int width2, int count) {
            long[] pixels = (long[]) out;
            int componentR = this.componentR;
            int componentG = this.componentG;
            int componentB = this.componentB;
            int componentA2 = this.componentA2;
            boolean isLittleEndian = this.isLittleEndian;
            for (int pixel = 0, inc = sourceInc; pixel < count; pixel++, inc += this.bytesPerPixelInc) {
                int sampleR;
                int sampleG;
                int sampleB;
                int alphaHigh;
                byte alphaLow;
                if (isLittleEndian) {
                    sampleR = ((source[inc + 1] & 255) << 8) | (source[inc] & 255);
                    sampleG = ((source[inc + 3] & 255) << 8) | (source[inc + 2] & 255);
                    sampleB = ((source[inc + 5] & 255) << 8) | (source[inc + 4] & 255);
                    // The low alpha byte is kept signed here and masked when combined; "alphaHigh
                    // | alphaLow & 255" parses as alphaHigh | (alphaLow & 255) because & binds
                    // tighter than |.
                    alphaHigh = (source[inc + 7] & 255) << 8;
                    alphaLow = source[inc + 6];
                } else {
                    sampleR = ((source[inc] & 255) << 8) | (source[inc + 1] & 255);
                    sampleG = ((source[inc + 2] & 255) << 8) | (source[inc + 3] & 255);
                    sampleB = ((source[inc + 4] & 255) << 8) | (source[inc + 5] & 255);
                    alphaHigh = (source[inc + 6] & 255) << 8;
                    alphaLow = source[inc + 7];
                }
                // Masking with 65535 wraps the sum as 16-bit arithmetic, e.g. 65530 + 10 = 65540
                // becomes 4.
                componentR = (componentR + sampleR) & 65535;
                componentG = (componentG + sampleG) & 65535;
                componentB = (componentB + sampleB) & 65535;
                componentA2 = (componentA2 + (alphaHigh | alphaLow & 255)) & 65535;
                // Packs alpha into bits 48-63, then R, G and B in 16-bit lanes. Every component is
                // at most 65535 and never negative, so B needs no long cast. An alpha of 32768 or
                // more sets the sign bit of the long.
                pixels[outPos[0]++] = ((long) componentA2 << 48) | ((long) componentR << 32) | ((long) componentG << 16) | componentB;
            }
            this.componentR = componentR;
            this.componentG = componentG;
            this.componentB = componentB;
            this.componentA2 = componentA2;
        }

        @Override
        protected final void onRowBuffered(byte[] source, int sourceInc, int sourceWidth, int count) {
            int componentR = this.componentR;
            int componentG = this.componentG;
            int componentB = this.componentB;
            int componentA2 = this.componentA2;
            boolean isLittleEndian = this.isLittleEndian;
            for (int pixel = 0, inc = sourceInc; pixel < count; pixel++, inc += this.bytesPerPixelInc) {
                int sampleR;
                int sampleG;
                int sampleB;
                int alphaHigh;
                byte alphaLow;
                if (isLittleEndian) {
                    sampleR = ((source[inc + 1] & 255) << 8) | (source[inc] & 255);
                    sampleG = ((source[inc + 3] & 255) << 8) | (source[inc + 2] & 255);
                    sampleB = ((source[inc + 5] & 255) << 8) | (source[inc + 4] & 255);
                    alphaHigh = (source[inc + 7] & 255) << 8;
                    alphaLow = source[inc + 6];
                } else {
                    sampleR = ((source[inc] & 255) << 8) | (source[inc + 1] & 255);
                    sampleG = ((source[inc + 2] & 255) << 8) | (source[inc + 3] & 255);
                    sampleB = ((source[inc + 4] & 255) << 8) | (source[inc + 5] & 255);
                    alphaHigh = (source[inc + 6] & 255) << 8;
                    alphaLow = source[inc + 7];
                }
                componentR = (componentR + sampleR) & 65535;
                componentG = (componentG + sampleG) & 65535;
                componentB = (componentB + sampleB) & 65535;
                componentA2 = (componentA2 + (alphaHigh | alphaLow & 255)) & 65535;
            }
            this.componentR = componentR;
            this.componentG = componentG;
            this.componentB = componentB;
            this.componentA2 = componentA2;
        }
    }

    static final class CmykPredictorConverter extends CmykConverter {
        /**
         * Accumulators are stored as bytes and read back with "& 255" to undo sign extension, so a
         * stored -1 resumes as 255.
         */
        private byte componentR;
        private byte componentG;
        private byte componentB;
        private byte componentC;

        private ByteArraySource profile2 = null;

        public CmykPredictorConverter(ByteArraySource profile, int bitsPerSample, int width, int height, Rect2 rect) {
            super(profile, bitsPerSample, width, height, rect);
            profile2 = profile;
        }

        @Override
        protected final void isTiledLayout() {
            componentR = 0;
            componentG = 0;
            componentB = 0;
            componentC = 0;
        }

        @Override
        protected final void decodeRow(Object out, int[] outPos, byte[] source, int sourceInc, int width2, int count) {
            int[] pixels = (int[]) out;
            int componentR = this.componentR & 255;
            int componentG = this.componentG & 255;
            int componentB = this.componentB & 255;
            int componentC = this.componentC & 255;
            if (this.profile2 != null) {
                // With a colour profile the accumulated CMYK samples are passed on unconverted
                for (int pixel = 0, inc = sourceInc; pixel < count; pixel++, inc += this.pixelStride) {
                    // Each channel wraps modulo 256, e.g. 200 + 100 = 300 becomes 44.
                    componentR = (componentR + (source[inc] & 255)) & 255;
                    componentG = (componentG + (source[inc + 1] & 255)) & 255;
                    componentB = (componentB + (source[inc + 2] & 255)) & 255;
                    componentC = (componentC + (source[inc + 3] & 255)) & 255;
                    pixels[outPos[0]++] = (componentR << 24) | (componentG << 16) | (componentB << 8) | componentC;
                }
            } else {
                for (int pixel = 0, inc2 = sourceInc; pixel < count; pixel++, inc2 += this.pixelStride) {
                    componentR = (componentR + (source[inc2] & 255)) & 255;
                    componentG = (componentG + (source[inc2 + 1] & 255)) & 255;
                    componentB = (componentB + (source[inc2 + 2] & 255)) & 255;
                    componentC = (componentC + (source[inc2 + 3] & 255)) & 255;
                    // Inverse black, used to scale each inverted ink into RGB.
                    int inc3 = 255 - componentC;
                    // Each RGB channel is (255 - ink) * (255 - K) / 255 with truncating integer
                    // division, e.g. C = 100 and K = 51 give 155 * 204 / 255 = 124. The largest
                    // product, 65025, fits easily in an int. Alpha is forced to 255.
                    pixels[outPos[0]++] = (255 << 24) | (((255 - componentR) * inc3) / 255 << 16) | (((255 - componentG) * inc3) / 255 << 8) | (((255 - componentB) * inc3) / 255);
                }
            }
            // The accumulators are stored back so the next call continues the same running sums.
            this.componentR = (byte) componentR;
            this.componentG = (byte) componentG;
            this.componentB = (byte) componentB;
            this.componentC = (byte) componentC;
        }

        @Override
        protected final void onRowBuffered(byte[] source, int sourceInc, int sourceWidth, int count) {
            int componentR = this.componentR & 255;
            int componentG = this.componentG & 255;
            int componentB = this.componentB & 255;
            int componentC = this.componentC & 255;
            for (int pixel = 0, inc = sourceInc; pixel < count; pixel++, inc += this.pixelStride) {
                componentR = (componentR + (source[inc] & 255)) & 255;
                componentG = (componentG + (source[inc + 1] & 255)) & 255;
                componentB = (componentB + (source[inc + 2] & 255)) & 255;
                componentC = (componentC + (source[inc + 3] & 255)) & 255;
            }
            this.componentR = (byte) componentR;
            this.componentG = (byte) componentG;
            this.componentB = (byte) componentB;
            this.componentC = (byte) componentC;
        }
    }

    static final class CmykaPredictorConverter extends RowDecoder
    {
        private byte componentR;
        private byte componentG;
        private byte componentB;
        private byte componentA;
        private byte componentA2;

        private final int pixelStride;
        private ByteArraySource profile = null;

        public CmykaPredictorConverter(ByteArraySource profile, int bitsPerSample, int width, int height, Rect2 rect)
        {
            super(bitsPerSample, width, height, rect.copy());
            this.profile = profile;
            pixelStride = bitsPerSample / 8;
        }

        @Override
        protected final void isTiledLayout()
        {
            componentR = 0;
            componentG = 0;
            componentB = 0;
            componentA = 0;
            componentA2 = 0;
        }

        @Override
        protected final void decodeRow(Object out, int[] outPos, byte[] source, int sourceInc, int width2, int count)
        {
            // The output buffer must be an int array, one packed pixel per element.
            int[] pixels = Conversions.cast(out, int[].class);
            int componentR = this.componentR & 255;
            int componentG = this.componentG & 255;
            int componentB = this.componentB & 255;
            int componentA = this.componentA & 255;
            int componentA2 = this.componentA2 & 255;
            // With a profile the call throws before any pixel is read, so the accumulators stay
            // unchanged.
            if (this.profile != null)
            {
                throw new NotSupportedException("Conversion CMYKA to RGBA using ICC color profile is not supported at the moment.");
            }

            for(int pixel = 0, inc = sourceInc; pixel < count; pixel++, inc += this.pixelStride)
            {
                componentR = (componentR + (source[inc  ] & 255)) & 255;
                componentG = (componentG + (source[inc+1] & 255)) & 255;
                componentB = (componentB + (source[inc+2] & 255)) & 255;
                componentA = (componentA + (source[inc+3] & 255)) & 255;
                // The fifth sample is differenced like the four inks and becomes alpha, not part
                // of the colour conversion.
                componentA2 = (componentA2 + (source[inc+4] & 255)) & 255;

                int inverseK = 255 - componentA;
                // Alpha takes bits 24-31 unchanged. R, G and B come from the inks scaled by the
                // inverse of the fourth sample, e.g. all inks 0 give 255 in each channel.
                pixels[outPos[0]++] = ((255 - componentR) * inverseK / 255) << 16 |
                                        (componentA2 << 24) |
                                        (((255 - componentG) * inverseK / 255)  << 8) |
                                        ((255 - componentB) * inverseK / 255);
            }

            this.componentR = (byte)componentR;
            this.componentG = (byte)componentG;
            this.componentB = (byte)componentB;
            this.componentA = (byte)componentA;
            this.componentA2 = (byte)componentA2;
        }

        @Override
        protected final void onRowBuffered(byte[] source, int sourceInc, int sourceWidth, int count)
        {
            int componentR = this.componentR & 255;
            int componentG = this.componentG & 255;
            int componentB = this.componentB & 255;
            int componentA = this.componentA & 255;
            int componentA2 = this.componentA2 & 255;

            for(int pixel = 0, inc = sourceInc; pixel < count; pixel++, inc += this.pixelStride)
            {
                componentR = (componentR + (source[inc  ] & 255)) & 255;
                componentG = (componentG + (source[inc+1] & 255)) & 255;
                componentB = (componentB + (source[inc+2] & 255)) & 255;
                componentA = (componentA + (source[inc+3] & 255)) & 255;
                componentA2 = (componentA2 + (source[inc+4] & 255)) & 255;
            }

            this.componentR = (byte)componentR;
            this.componentG = (byte)componentG;
            this.componentB = (byte)componentB;
            this.componentA = (byte)componentA;
            this.componentA2 = (byte)componentA2;
        }
    }

    /**
     * Has no accumulator state, so each pixel depends only on its own samples and rows can be
     * decoded in any order.
     */
    static class CmykConverter extends RowDecoder {
        private ByteArraySource profile = null;
        /**
         * Byte step per pixel, e.g. 32 bits per sample gives 4. Four bytes are read per pixel, so
         * the step must be at least 4.
         */
        protected final int pixelStride;

        public CmykConverter(ByteArraySource profile, int bitsPerSample, int width, int height, Rect2 rect) {
            super(bitsPerSample, width, height, rect);
            this.pixelStride = bitsPerSample / 8;
            this.profile = profile;
        }

        @Override
        protected void decodeRow(Object out, int[] outPos, byte[] source, int sourceInc, int sourceWidth, int count) {
            int[] pixels = (int[]) out;
            if (this.profile != null) {
                // With a colour profile the CMYK samples are passed on unconverted
                for (int pixel = 0, inc = sourceInc; pixel < count; pixel++, inc += this.pixelStride) {
                    pixels[outPos[0]++] = ((source[inc] & 255) << 24) | ((source[inc + 1] & 255) << 16) | ((source[inc + 2] & 255) << 8) | (source[inc + 3] & 255);
                }
                return;
            }
            for (int pixel = 0, inc2 = sourceInc; pixel < count; pixel++, inc2 += this.pixelStride) {
                // Inverse black; K = 255 gives 0 and turns every channel black.
                int i = 255 - (source[inc2 + 3] & 255);
                // Shifts apply before "|", so each scaled channel is placed before combining. The
                // truncated result for each channel stays within 0 to 255.
                pixels[outPos[0]++] = ((255 - (source[inc2] & 255)) * i) / 255 << 16 | (255 << 24) | (((255 - (source[inc2 + 1] & 255)) * i) / 255 << 8) | (((255 - (source[inc2 + 2] & 255)) * i) / 255);
            }
        }
    }

    static final class CmykaConverter extends RowDecoder
    {
        private ByteArraySource profile = null;
        /**
         * Each pixel reads five bytes, so this step must be at least 5.
         */
        private final int pixelStride;

        public CmykaConverter(ByteArraySource profile, int bitsPerSample, int width, int height, Rect2 rect)
        {
            super(bitsPerSample, width, height, rect.copy());
            pixelStride = bitsPerSample / 8;
            this.profile = profile;
        }

        @Override
        protected final void decodeRow(Object out, int[] outPos, byte[] source, int sourceInc, int sourceWidth, int count)
        {
            int[] pixels = Conversions.cast(out, int[].class);
            // A profile is rejected on every call, before any output is written.
            if (this.profile != null)
            {
                throw new NotSupportedException("Conversion CMYKA to RGBA using ICC color profile is not supported at the moment.");
            }

            for(int pixel = 0, inc = sourceInc; pixel < count; pixel++, inc += this.pixelStride)
            {
                int inc2 = 255 - (source[inc + 3] & 255);
                // Alpha comes straight from the fifth byte. R, G and B are the first three inks
                // scaled by the inverse of the fourth.
                pixels[outPos[0]++] = ((255 - (source[inc   ] & 255)) * inc2 / 255) << 16
                                    | ((source[inc + 4] & 255) << 24)
                                    | ((255 - (source[inc +1] & 255)) * inc2 / 255) << 8
                                    | ((255 - (source[inc +2] & 255)) * inc2 / 255);
            }
        }
    }

    static final class FilteredCmykConverter extends RowDecoder
    {
        /**
         * Holds its own running state, which isTiledLayout clears.
         */
        private final ByteTransform rowFilter;

        public FilteredCmykConverter(int bitsPerSample, int width, int height, Rect2 rect, ByteTransform rowFilter)
        {
            super(bitsPerSample, width, height, rect);
            this.rowFilter = rowFilter;
        }

        @Override
        protected final void isTiledLayout()
        {
             // Clears the filter's state so decoding does not carry over from previous data.
             this.rowFilter.reset();
        }

        @Override
        protected final void decodeRow(Object out, int[] outPos, byte[] source, int sourceInc, int sourceWidth, int count)
        {
            int[] pixels = (int[]) out;
            int inc = sourceInc;
            for(int pixel = 0; pixel < count; pixel++)
            {
                // The filter advances the read position itself
                int position[] = { inc };
                byte[] data = this.rowFilter.decode(source, position);
                inc = position[0];

                // The filter's fourth byte goes to bits 24-31 and the first three to R, G and B,
                // without any CMYK-to-RGB arithmetic.
                pixels[outPos[0]++] = ((data[3] & 0xFF) << 24) |
                                    ((data[0] & 0xFF) << 16) |
                                    ((data[1] & 0xFF) << 8) |
                                    (data[2] & 0xFF)  ;
            }
        }

        @Override
        protected final void onRowBuffered(byte[] source, int sourceInc, int sourceWidth, int components)
        {
            // Lets the filter take in pixels that are not written, so its state matches the source
            // position.
            this.rowFilter.fill(source, sourceInc, sourceWidth, components);
        }
    }

    static final class FilteredCmykaConverter extends RowDecoder
    {
        private ByteArraySource profile = null;
        private final ByteTransform rowFilter;

        public FilteredCmykaConverter(ByteArraySource profile, int bitsPerSample, int width, int height, Rect2 rect, ByteTransform rowFilter)
        {
            super(bitsPerSample, width, height, rect);
            this.rowFilter = rowFilter;
            this.profile = profile;
        }

        @Override
        protected final void isTiledLayout()
        {
            this.rowFilter.reset();
        }

        @Override
        protected final void decodeRow(Object out, int[] outPos, byte[] source, int sourceInc, int sourceWidth, int count)
        {
            int[] pixels = (int[]) out;
            // With a profile the four decoded bytes are packed in order, unconverted.
            if (this.profile != null)
            {
                int inc = sourceInc;
                for(int pixel = 0; pixel < count; pixel++)
                {
                    int position[] = { inc };
                    byte[] data = this.rowFilter.decode(source, position);
                    inc = position[0];

                    pixels[outPos[0]++] = ((data[0] & 0xFF) << 24) |
                                     ((data[1] & 0xFF) << 16) |
                                     ((data[2] & 0xFF) << 8) |
                                     (data[3] & 0xFF)  ;
                }
                return;
            }

            int inc = sourceInc;
            for(int pixel = 0; pixel < count; pixel++)
            {
                int position[] = { inc };
                byte[] data = this.rowFilter.decode(source, position);
                inc = position[0];

                // Inverse black from the fourth decoded byte; alpha is fixed at 255 on this path.
                int d4 = 255 - (data[3] & 0xFF);
                pixels[outPos[0]++] = (255 << 24) | (((255 - (data[0] & 0xFF)) * d4 / 255) << 16) |
                                    (((255 - (data[1] & 0xFF)) * d4 / 255) << 8) |
                                    ((255 - (data[2] & 0xFF)) * d4 / 255)  ;
            }
        }

        @Override
        protected final void onRowBuffered(byte[] source, int sourceInc, int sourceWidth, int components)
        {
            // Keeps the filter's state in step for skipped pixels, so later decodes read from the
            // correct place.
            this.rowFilter.fill(source, sourceInc, sourceWidth, components);
        }
    }
}
