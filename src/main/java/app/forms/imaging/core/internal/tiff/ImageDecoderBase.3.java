package app.forms.imaging.core.internal.tiff;

import app.forms.core.imaging.codecs.tiff.color.YCbCrConverter;
import app.forms.core.common.lang.base.types.Conversions;
import imaging.sdk.core.framework.internal.shared.processing.RasterInfo;
import app.forms.imaging.internal.core.streams.ByteTransform;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.core.shapes.TiffDirectory;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.internal.streams.StreamHolder;
import app.forms.imaging.tiff.JpegDecoder;

public abstract class ImageDecoderBase implements RasterInfo {

    private final int bitDepth;

    protected int bitsPerSample2;
    protected boolean tiledFlag;

    private TiffDirectory buffer;
    private JpegDecoder colorModel;
    private boolean alphaEnabled;

    private int backgroundColor;
    private int bgRed, bgGreen, bgBlue;
    private StreamHolder cachedImage;
    private int fallbackRowStride;
    private int componentBits;

    public int getBitDepth() {
        return bitDepth;
    }

    public int getFrameSize() {
        return getSampleLimit(buffer);
    }

    public int getComponentBits() {
        return componentBits;
    }

    protected final void blendWithBackground(int[] pixels, int offset, int length) {
        // blends semi-transparent pixels onto the background color and makes them opaque
        for (int i = offset, to = length + offset; i < to; i++) {
            // The top byte of each ARGB int is the alpha; an unsigned shift keeps it between 0 and
            // 255.
            int alphaValue = pixels[i] >>> 24;
            if (alphaValue == 0) { // transparent
                pixels[i] = backgroundColor;
            } else if (alphaValue != 255) {
                byte red, green, blue;
                // Each channel is a linear mix of pixel and background weighted by alpha; e.g. red
                // 200 at alpha 128 over a background red of 0 gives 200*128/255 + 0 = 100. The sum
                // never goes above 255, so the byte cast keeps the value.
                red = (byte) (((pixels[i] >> 16) & 0xff) * alphaValue / 255
                        + bgRed * (255 - alphaValue) / 255);
                green = (byte) (((pixels[i] >> 8) & 0xff) * alphaValue / 255
                        + bgGreen * (255 - alphaValue) / 255);
                blue = (byte) ((pixels[i] & 0xff) * alphaValue / 255
                        + bgBlue * (255 - alphaValue) / 255);
                int r = red & 0xff;
                int g = green & 0xff;
                int b = blue & 0xff;
                pixels[i] = (255 << 24) | (r << 16) | (g << 8) | b;
            }
        }
    }

    public int getPixelCount() {
        return fallbackRowStride;
    }

    @Override
    public StreamHolder getBounds() {
        return cachedImage;
    }

    public JpegDecoder getReader() {
        return colorModel;
    }

    static final class DeltaWordIndexDecoder extends PixelRowDecoder {
        private int accumulator;
        private final int[] palette;

        public DeltaWordIndexDecoder(int bitsPerSample, int bitsPerPixel, int bitsPerSample2, int[] palette, Rect2 env) {
            super(bitsPerSample, bitsPerPixel, bitsPerSample2, env);
            this.palette = palette;
        }

        @Override
        protected final void isTiledLayout() {
            // Clears the running index so a new strip or tile starts from zero and does not go on
            // from the last one.
            accumulator = 0;
        }

        @Override
        protected final void decodeRows(Object pixels, int[] pos, byte[] data,
                                        int offset, int currentRow, int rawLength) {
            int[] __pix = (int[]) pixels;
            // Pixels are written at pos[0] and the index is advanced in place, so the caller sees
            // where this row ended; pixels must be an int[] or the cast throws.
            int[] palette = this.palette;
            int accumulator = this.accumulator;
            for (int i = 0; i < rawLength; i++, offset += 2) {
                // little-endian 16-bit delta added to the running index
                int delta = (data[offset] & 0xff) | ((data[offset + 1] & 0xff) << 8);
                // The running index wraps modulo 65536, so deltas are added without sign; e.g. an
                // index of 65535 plus a delta of 2 gives 1. The palette must hold 65536 entries,
                // since any 16-bit value can come out.
                accumulator = ((accumulator & 0xffff) + delta) & 0xffff;
                __pix[pos[0]++] = palette[0xffff & accumulator];
            }
            // The index is carried into the next call, so rows continue from the last value until
            // isTiledLayout clears it.
            this.accumulator = accumulator;
        }

        @Override
        protected final void onRowBuffered(byte[] data, int offset, int currentRow, int rawLength) {
            // Skipped rows still have to be summed so the running index stays correct for the rows
            // that follow; nothing is written to the pixels here.
            int accumulator = this.accumulator;
            for (int i = 0; i < rawLength; i++, offset += 2) {
                int delta = (data[offset] & 0xff) | ((data[offset + 1] & 0xff) << 8);
                accumulator = ((accumulator & 0xffff) + delta) & 0xffff;
            }
            this.accumulator = accumulator;
        }
    }

    static final class TwoByteIndexDecoder extends PixelRowDecoder {
        private final int[][] tables;
        private final boolean littleEndian; // 0x4949 = 'II' little-endian
        private final boolean useLongs;

        public TwoByteIndexDecoder(int currentRow, int bitsPerPixel, int bitsPerSample, int[][] palette, Rect2 env, int endian, boolean useLongs) {
            super(currentRow, bitsPerPixel, bitsPerSample, env.copy());
            this.tables = palette;
            // Only the TIFF byte-order mark 0x4949 selects little-endian; any other value reads
            // the two bytes big-endian.
            this.littleEndian = endian == 0x4949;
            this.useLongs = useLongs;
        }

        @Override
        protected final void decodeRows(Object pixels, int[] pos, byte[] data,
                                        int offset, int currentRow, int bitsPerPixel) {
            int index2;
            int[][] table = this.tables;
            boolean littleEndian = this.littleEndian;
            int value;
            // The long form widens each 8-bit channel to 16 bits by copying the byte into both
            // halves, e.g. 0xAB becomes 0xABAB, so 0xFF maps to 0xFFFF, the full 16-bit value. It
            // packs A, R, G, B from the high bits down.
            if (useLongs) {
                index2 = 0;
                long[] __pix = Conversions.cast(pixels, long[].class);
                for (int i = 0; i < bitsPerPixel; i++, index2 += 2) {
                    value = littleEndian ? (data[offset + index2] & 0xff) | ((data[offset + index2 + 1] & 0xff) << 8) : ((data[offset + index2] & 0xff) << 8) | (data[offset + index2 + 1] & 0xff);
                    value = value & 0xffff & 0xffff;
                    // Any 16-bit value may come up here, so the table needs 65536 rows; only the
                    // first entry of each row is used.
                    int[] rgb = table[value];
                    int a, r, g, b;
                    a = rgb[0] >>> 24;
                    r = (rgb[0] >> 16) & 0xff;
                    g = (rgb[0] >> 8) & 0xff;
                    b = rgb[0] & 0xff;
                    a = a | (a << 8);
                    r = r | (r << 8);
                    g = g | (g << 8);
                    b = b | (b << 8);
                    long val = ((long)a << 48) | ((long)r << 32) | ((long)g << 16) | (long)b;
                    __pix[pos[0]++] = val;
                }
            } else {
                index2 = 0;
                int[] __pix = Conversions.cast(pixels, int[].class);
                for (int i = 0; i < bitsPerPixel; i++, index2 += 2) {
                    value = littleEndian ? (data[offset + index2] & 0xff) | ((data[offset + index2 + 1] & 0xff) << 8) : ((data[offset + index2] & 0xff) << 8) | (data[offset + index2 + 1] & 0xff);
                    value = value & 0xffff & 0xffff;
                    __pix[pos[0]++] = table[value][0];
                }
            }
        }
    }

    static final class BitPackedDecoder extends PixelRowDecoder {
        private final int mask;
        private final int[] palette;
        private byte pending;

        public BitPackedDecoder(int bitsPerSample, int bitsPerPixel, int bitsPerSample2, int[] palette, Rect2 env) {
            super(bitsPerSample, bitsPerPixel, bitsPerSample2, env);
            // Mask for one sample, e.g. 4 bits per sample gives 0x0F.
            this.mask = (1 << bitsPerSample) - 1 & 0xff;
            this.palette = palette;
        }

        @Override
        protected final void isTiledLayout() {
            pending = 0;
        }

        @Override
        protected final void decodeRows(Object pixels, int[] pos, byte[] data,
                                        int offset, int currentRow, int rawLength) {
            int bitsPerSample = getBitsPerSample();
            int mask = this.mask;
            int base = offset;
            int[] palette = this.palette;
            int byteIndex = base; // byte-buffer position
            int currentBits = pending & 0xff;
            int[] __pix = (int[]) pixels;
            while (rawLength > 0) {
                // currentRow holds the bit position already used in the current byte, not a row
                // number; samples are read from the most significant bits down.
                int spaceLeft = 8 - currentRow;
                // Only whole samples that fit in the rest of this byte are taken; the loop assumes
                // samples never cross a byte boundary, so bitsPerSample should divide 8.
                int maxCount = spaceLeft / bitsPerSample;
                int numPixels = MathUtils.minInt(rawLength, maxCount);
                byte byteVal = data[byteIndex];
                for (int n = 1; n <= numPixels; n++) {
                    int temp = ((byteVal & 0xff) >> (spaceLeft - n * bitsPerSample)) & mask & 0xff;
                    // Each sample is a delta added to the previous value modulo the sample width;
                    // e.g. for 4 bits, 15 + 3 gives 2.
                    currentBits = ((currentBits + temp) & 0xff) & mask;
                    __pix[pos[0]++] = palette[currentBits];
                }
                currentRow += numPixels * bitsPerSample;
                // The next byte is reached only when all 8 bits are used; when samples do not
                // divide 8 evenly this never equals 8, so the loop keeps reading the same byte.
                if (currentRow == 8) {
                    currentRow = 0;
                    byteIndex++;
                }
                rawLength -= numPixels;
            }
            // The last value is stored so the next row or call goes on from it.
            pending = (byte)currentBits;
        }

        @Override
        protected final void onRowBuffered(byte[] data, int offset, int currentRow, int rawLength) {
            // Skipped rows still have to be summed so the running value stays correct for later
            // rows; nothing is written to the pixels here.
            int bitsPerSample = getBitsPerSample();
            int mask = this.mask;
            int base = offset;
            int byteIndex = base; // byte-buffer position
            int currentBits = pending & 0xff;
            while (rawLength > 0) {
                int spaceLeft = 8 - currentRow;
                int maxCount = spaceLeft / bitsPerSample;
                int numPixels = MathUtils.minInt(rawLength, maxCount);
                byte byteVal = data[byteIndex];
                for (int n = 1; n <= numPixels; n++) {
                    int temp = ((byteVal & 0xff) >> (spaceLeft - n * bitsPerSample)) & (mask & 0xff) & 0xff;
                    currentBits = ((currentBits + temp) & 0xff) & mask & 0xff;
                }
                currentRow += numPixels * bitsPerSample;
                if (currentRow == 8) {
                    currentRow = 0;
                    byteIndex++;
                }
                rawLength -= numPixels;
            }
            pending = (byte)currentBits;
        }
    }

    static final class PalettedDecoder extends PixelRowDecoder {
        private final int[] palette;
        private final ByteTransform decoder;

        public PalettedDecoder(int currentRow, int bitsPerPixel, int bitsPerSample, int[] palette, Rect2 env, ByteTransform decoder) {
            super(currentRow, bitsPerPixel, bitsPerSample, env);
            this.palette = palette;
            this.decoder = decoder;
        }

        @Override
        protected final void isTiledLayout() {
            // Decoder state is cleared at the start of each strip or tile, because it depends on
            // earlier input.
            decoder.reset();
        }

        @Override
        protected final void decodeRows(Object pixels, int[] pos, byte[] data,
                                        int offset, int currentRow, int bitsPerPixel) {
            byte[] b;
            int index2 = offset;
            int[] __pix = (int[]) pixels;
            for (int i = 0; i < bitsPerPixel; i++) {
                // decode reads from idx[0] and moves it forward by however many bytes it consumed,
                // so the read position is taken back from the array after each call.
                int[] idx = {index2};
                b = decoder.decode(data, idx);
                index2 = idx[0];
                // Only the first decoded byte is used, as an index into a palette of at least 256
                // entries.
                __pix[pos[0]++] = palette[b[0] & 0xff];
            }
        }

        @Override
        protected final void onRowBuffered(byte[] data, int offset, int currentRow, int rawLength) {
            // Sends skipped input through the decoder so that its state stays in step with the
            // stream.
            decoder.fill(data, offset, currentRow, rawLength);
        }
    }

    static final class YuvToRgbDecoder extends YCbCrConverter {
        private final ByteTransform decoder;

        public YuvToRgbDecoder(int currentRow, int rawLength, int bitsPerPixel, Rect2 env, TiffDirectory hdr, ByteTransform decoder) {
            super(currentRow, rawLength, bitsPerPixel, env, hdr);
            this.decoder = decoder;
        }

        @Override
        protected final void isTiledLayout() {
            decoder.reset();
        }

        @Override
        protected final void decodeRows(Object pixels, int[] pos, byte[] data,
                                        int offset, int currentRow, int rawLength) {
            int r = 0, g = 0, b = 0, index2 = offset;
            byte[] cached;
            int[] __pix = (int[]) pixels;
            for (int x = 0; x < rawLength; x++) {
                int[] idx = {index2};
                cached = decoder.decode(data, idx);
                index2 = idx[0];
                byte ya = cached[0];
                byte ua = cached[1];
                byte va = cached[2];
                int[] lt = this.lookupTable;
                // The lookup table holds seven 256-entry sections in 16.16 fixed point; the shift
                // by 16 drops the fraction, and the result is then clamped to 0..255 because the
                // sums can fall outside that range.
                r = (lt[(ya & 0xff)] + lt[(256 * 3 + (va & 0xff))]) >> 16;
                g = (lt[(256 + (ya & 0xff))] + lt[(256 * 4 + (ua & 0xff))]
                        + lt[(256 * 5 + (va & 0xff))]) >> 16;
                b = (lt[(256 * 2 + (ya & 0xff))] + lt[(256 * 6 + (ua & 0xff))]) >> 16;
                r = (r < 0) ? 0 : ((r > 255) ? 255 : r);
                g = (g < 0) ? 0 : ((g > 255) ? 255 : g);
                b = (b < 0) ? 0 : ((b > 255) ? 255 : b);
                __pix[pos[0]++] = (0xff << 24) | (r << 16) | (g << 8) | b;
            }
        }

        @Override
        protected final void onRowBuffered(byte[] data, int offset, int currentRow, int rawLength) {
            decoder.fill(data, offset, currentRow, rawLength);
        }
    }

    static final class RowTableDecoder extends PixelRowDecoder {
        private final int[][] tables;

        public RowTableDecoder(int maxRow, int bitsPerPixel, int bitsPerSample,
                               int[][] palette, Rect2 env) {
            super(maxRow, bitsPerPixel, bitsPerSample, env);
            this.tables = palette;

        }

        @Override
        protected final void decodeRows(Object pixels, int[] pos, byte[] data,
                                        int offset, int currentRow, int rawLength) {
            int count = 0;
            int idx = 0;
            // state is the bit position within the current source byte; each byte selects one row
            // of precomputed pixels, and l picks the entry for the sample's position in that byte.
            int state = currentRow;
            int[] __pix = (int[]) pixels;
            int step = getByteStep();
            while (count < rawLength) {
                // in bits
                int bitsPerSample = getBitsPerSample();
                int l = state / bitsPerSample;
                int bitsPerPixel = (8 - state) / bitsPerSample;
                int length = MathUtils.minInt(rawLength - count, bitsPerPixel);
                int[] table = tables[(data[offset + idx] & 0xff)];
                for (int x = 0; x < length; x++) {
                    __pix[pos[0]++] = table[l++];
                }
                count += length;
                state += (length * bitsPerSample);
                if (state == 8) {
                    state = 0;
                    // The source moves forward by getByteStep bytes per packed byte, not always by
                    // one.
                    idx += step;
                }
            }
        }
    }

    static final class DeltaRgbDecoder extends YCbCrConverter {
        private final int bitsPerSample;
        private byte redPredictor, greenPredictor, bluePredictor;

        public DeltaRgbDecoder(int currentRow, int rawLength, int bitsPerPixel, Rect2 env, TiffDirectory hdr) {
            super(currentRow, rawLength, bitsPerPixel, env, hdr);
            // Despite its name, this field holds bytes per pixel; it is the stride between pixels,
            // of which only the first three bytes are read.
            this.bitsPerSample = bitsPerPixel / 8;
        }

        @Override
        protected final void isTiledLayout() {
            redPredictor = greenPredictor = bluePredictor = 0;
        }

        @Override
        protected final void decodeRows(Object pixels, int[] pos, byte[] data,
                                        int offset, int currentRow, int rawLength) {
            int current = rawLength;
            int r, g, b;
            int index = offset;

            // reconstruct 3 bytes (24-bit color value)
            r = redPredictor & 0xff;
            g = greenPredictor & 0xff;
            b = bluePredictor & 0xff;
            int[] __pix = (int[]) pixels;
            for (int i = 0; i < current; i++, index += bitsPerSample) {
                // Each byte is a delta added modulo 256; e.g. a previous value of 250 plus 10
                // gives 4.
                r = ((data[index] & 0xff) + r) & 0xff;
                g = ((data[index + 1] & 0xff) + g) & 0xff;
                b = ((data[index + 2] & 0xff) + b) & 0xff;

                int[] lt = this.lookupTable;
                int r2 = (lt[r] + lt[b + 256 * 3]) >> 16;
                int g2 = (lt[256 + r] + lt[256 * 4 + g] + lt[256 * 5 + b]) >> 16;
                int b2 = (lt[256 * 2 + r] + lt[256 * 6 + g]) >> 16;
                r2 = (r2 < 0) ? 0 : ((r2 > 255) ? 255 : r2);
                g2 = (g2 < 0) ? 0 : ((g2 > 255) ? 255 : g2);
                b2 = (b2 < 0) ? 0 : ((b2 > 255) ? 255 : b2);

                __pix[pos[0]++] = (0xff << 24) | (r2 << 16) | (g2 << 8) | b2;
            }

            redPredictor = (byte)r;
            greenPredictor = (byte)g;
            bluePredictor = (byte)b;
        }

        @Override
        protected final void onRowBuffered(byte[] data, int offset, int currentRow, int rawLength) {

            int current = rawLength;
            int r, g, b;
            int index = offset;

            // reconstruct 3 bytes (24-bit color value)
            r = redPredictor & 0xff;
            g = greenPredictor & 0xff;
            b = bluePredictor & 0xff;

            for (int i = 0; i < current; i++, index += bitsPerSample) {
                // Only the predictors are moved forward for skipped data; no conversion is done
                // and nothing is written out.
                r = ((data[index] & 0xff) + r) & 0xff;
                g = ((data[index + 1] & 0xff) + g) & 0xff;
                b = ((data[index + 2] & 0xff) + b) & 0xff;
            }

            redPredictor = (byte)r;
            greenPredictor = (byte)g;
            bluePredictor = (byte)b;
        }
    }

    static final class DirectYuvDecoder extends YCbCrConverter {
        private final int bitsPerSample;

        public DirectYuvDecoder(int currentRow, int rawLength, int bitsPerPixel, Rect2 env, TiffDirectory hdr) {
            super(currentRow, rawLength, bitsPerPixel, env, hdr);
            // Bytes per pixel, used as the stride; only the first three bytes of each pixel are
            // read, as Y, Cb and Cr.
            this.bitsPerSample = bitsPerPixel / 8;
        }

        @Override
        protected final void decodeRows(Object pixels, int[] pos, byte[] data,
                                        int offset, int currentRow, int rawLength) {
            int r = 0, g = 0, b = 0;
            byte ya, ua, va;
            int[] lt;
            int[] arr = Conversions.cast(pixels, int[].class);
            for (int i = 0, index = offset; i < rawLength; i++, index += bitsPerSample) {
                ya = data[index];
                ua = data[index + 1];
                va = data[index + 2];

                lt = this.lookupTable;
                r = (lt[(ya & 0xff)] + lt[(256 * 3 + (va & 0xff))]) >> 16;
                g = (lt[(256 + (ya & 0xff))] + lt[(256 * 4 + (ua & 0xff))]
                        + lt[(256 * 5 + (va & 0xff))]) >> 16;
                b = (lt[(256 * 2 + (ya & 0xff))] + lt[(256 * 6 + (ua & 0xff))]) >> 16;
                r = (r < 0) ? 0 : ((r > 255) ? 255 : r);
                g = (g < 0) ? 0 : ((g > 255) ? 255 : g);
                b = (b < 0) ? 0 : ((b > 255) ? 255 : b);
                arr[pos[0]++] = (0xff << 24) | (r << 16) | (g << 8) | b;
            }
        }
    }
}
