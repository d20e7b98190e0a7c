/*
 * Builds and runs the converters that turn raw TIFF strip or tile bytes into packed pixels: ARGB
 * ints, or longs holding 16 bits per channel. The base class reads layout and background values
 * from a TiffDirectory once, builds grayscale and palette lookup tables, and createDecoder picks
 * one nested PixelRowDecoder subclass from the photometric interpretation, sample sizes, extra
 * samples, predictor and output flag. PixelRowDecoder keeps an absolute bit position across calls
 * to decodeInto and skips bytes outside a layout window. It calls onRowStarted at each row start,
 * decodeSegment for pixels it writes and onRowBuffered for pixels it steps over, which keeps the
 * running predictor sums in the subclasses in step. ChannelUnpacker handles sample sizes that do
 * not fall on byte boundaries, and the two blendWithBackground methods flatten partial alpha onto
 * the background colour.
 */
package app.forms.imaging.core.internal.tiff;

import app.forms.imaging.internal.core.streams.ByteTransform;
import imaging.sdk.core.framework.internal.shared.processing.RasterInfo;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.tiff.JpegDecoder;
import app.forms.imaging.tiff.TiffField;
import app.forms.core.internal.streams.StreamHolder;
import app.forms.core.shapes.TiffDirectory;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.drawing.Rect2;
import static app.forms.core.common.lang.base.types.Conversions.cast;
import static app.forms.core.common.lang.base.types.Conversions.doubleToInt;
import static app.forms.core.common.lang.base.types.Conversions.floatToInt;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.internal.core.streams.BitStream;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.imaging.codecs.tiff.color.YCbCrConverter;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.core.lib.engine.exceptions.XmpException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

/**
 * Holds two groups of state: layout values read once in the constructor, namely strip or tile
 * offsets and byte counts and tile width and length, and the background colour split into channels
 * for the blend methods. createDecoder reads the layout fields to choose the width and height each
 * decoder is built with.
 */
public abstract class ImageDecoderBase implements RasterInfo {

    
    /**
     * First TileLength value, masked to 16 bits; createDecoder passes it as the decoder height
     * when interleaved is set.
     */
    protected int bitsPerSample2;

    
    /**
     * Constructor argument that createDecoder passes as the decoder height when interleaved is
     * clear; getPixelCount returns it.
     */
    private int fallbackRowStride;

    
    /**
     * Constructor argument that createDecoder passes as the decoder width when interleaved is
     * clear; getBitsPerSample returns it.
     */
    private int bitsPerSample;

    /**
     * Set to true only when a TileLength tag with at least one value is found.
     */
    protected boolean hasSampleFormat;

    
    /**
     * The directory given to the constructor; getOptions returns it, and isTiledLayout and
     * getFrameSize query it.
     */
    private TiffDirectory buffer;

    
    /**
     * Background ARGB from the directory's converter; the int blend writes it as stored over fully
     * transparent pixels.
     */
    private int backgroundColor;
    /**
     * First TileWidth value, masked to 16 bits; createDecoder passes it as the decoder width when
     * interleaved is set.
     */
    protected int bitOffset;

    
    /**
     * Green byte of the background colour, blended in directly by the int variant and widened to
     * 16 bits by the long variant.
     */
    private int bgGreen;

    
    /**
     * Blue byte of the background colour, used the same way as bgGreen.
     */
    private int bgBlue;

    
    /**
     * Red byte of the background colour, used the same way as bgGreen.
     */
    private int bgRed;

    
    /**
     * Returned by getBounds.
     */
    private StreamHolder cachedImage;

    
    /**
     * Set through setJpegDecoder and returned by getReader. The grayscale and palette path of
     * createDecoder reads its options' fill order, so it must be set before that path runs, or the
     * call on null throws NullPointerException.
     */
    private JpegDecoder colorModel;

    
    /**
     * Returned by getSize.
     */
    private StreamHolder outputImage;

    
    /**
     * Holds the directory's compression value, returned by getBitDepth.
     */
    private final int bitDepth;

    
    /**
     * Starts as the strip offsets and is replaced by the tile offsets when that tag is present.
     */
    protected long[] scanlineBuffer;

    
    /**
     * Starts as the strip byte counts and is replaced by the tile byte counts when that tag is
     * present.
     */
    protected long[] alphaBuffer;

    
    /**
     * Returned by isTiled.
     */
    private boolean alphaEnabled;

    
    /**
     * Gives each sample size the factor that stretches its largest value to 255, using only the
     * low 16 bits of each size. A 5-bit sample has a maximum of (1 << 5) - 1 = 31, so its factor
     * is 255 / 31 ≈ 8.23, and an 8-bit sample gets exactly 1.0. The scales feed createBuffer for
     * layouts that fit none of the fixed 8-bit or 16-bit decoders.
     */
    private static double[] computeScales(int[] bitCounts) {
        int length = bitCounts.length;
        double[] scales = new double[length];
        for (int i = 0; i < length; i++) {
            scales[i] = 255.0 / ((1 << (bitCounts[i] & 65535)) - 1);
        }
        return scales;
    }

    
    /**
     * Reads the layout from the directory once. The strip arrays are loaded first and then
     * overwritten by the tile arrays when those tags exist, so a tiled directory always ends with
     * tile offsets and counts. Both argument checks run before any field is set, so a rejected
     * directory leaves nothing half-initialised.
     */
    protected ImageDecoderBase(TiffDirectory directory, int bitsPerSampleValue, int fallbackRowStride) {
        if (directory == null) {
            throw new ArgumentNullException("options");
        }
        if (directory.getTotalBitsPerPixel() == 0) {
            throw new ArgumentException("The bits per sample are not defined.");
        }

        // The three channel fields below are split from this value with shifts and 0xFF masks, so
        // a background of 0xFF102030 gives red 0x10, green 0x20 and blue 0x30.
        this.backgroundColor = directory.getConverter().getArgb();

        // Set the initial background color components.
        this.bgRed = this.backgroundColor >> 16 & 0xFF;
        this.bgGreen = this.backgroundColor >> 8 & 0xFF;
        this.bgBlue = this.backgroundColor & 0xFF;

        // The compression value is kept for getBitDepth only; no decoder choice in this class
        // depends on it.
        this.bitDepth = directory.getCompression();

        // Kept so later calls can query the same directory without it being passed in again.
        this.buffer = directory;

        // StripOffsets and StripByteCounts
        this.scanlineBuffer = directory.getCachedLongArray(273);
        this.alphaBuffer = directory.getCachedLongArray(279);

        // Each tag is tested against the four tile tags separately, so the order of tags in the
        // directory does not matter and a tag matching none is ignored.
        for (TiffField field : directory.getTags()) {
            // TileOffsets
            if (field.getTag() == 324) {
                this.scanlineBuffer = directory.getCachedLongArray(324);
            }

            // TileByteCounts
            if (field.getTag() == 325) {
                this.alphaBuffer = directory.getCachedLongArray(325);
            }

            // TileWidth
            if (field.getTag() == 322) {
                // The value is used only when it comes back as a non-empty int array; in any other
                // case the field keeps its previous value.
                int[] values = Conversions.castNullable(field.getValue(), int[].class);
                if (values != null && values.length > 0) {
                    // Only the low 16 bits are kept, so the width is read as an unsigned short.
                    this.bitOffset = values[0] & 0xFFFF;
                }
            }

            // TileLength
            if (field.getTag() == 323) {
                int[] values = Conversions.castNullable(field.getValue(), int[].class);
                if (values != null && values.length > 0) {
                    this.bitsPerSample2 = values[0] & 0xFFFF;
                    this.hasSampleFormat = true;
                }
            }

            // These two assignments run once for every tag, so with an empty tag list both fields
            // keep their default of 0.
            this.bitsPerSample = bitsPerSampleValue;
            this.fallbackRowStride = fallbackRowStride;
        }
    }

    
    // Predictor 2 is horizontal differencing.
    private static ByteTransform createBuffer(TiffDirectory directory, int[] bitCounts, double[] scales) {
        // Chooses the bit unpacker for sample sizes that fit no fixed decoder. With predictor 2,
        // ByteSampleBuffer adds each new sample to the previous one of its channel, so deltas
        // build up; otherwise ChannelUnpacker adds nothing.
        return directory.getPredictor() == 2 ? new ByteSampleBuffer(bitCounts, scales) : new ChannelUnpacker(bitCounts, scales);
    }

    
    /**
     * Builds the lookup table that the grayscale and palette decoders index. For WhiteIsZero or
     * BlackIsZero it makes a gray ramp of 2^bits opaque colours. For a palette it uses
     * expandPalette, and for any other interpretation it returns null. The result is either a
     * single row indexed directly by sample value, or one row per possible byte (or 16-bit word)
     * that holds the colour of each sample packed into it.
     */
    public static int[][] buildColorTable(TiffDirectory options) {
        // The same interpretation is read again further down to flip the ramp direction.
        int pi = options.getPhotometricInterpretation();
        // 0 is WhiteIsZero, 1 is BlackIsZero, 3 is a palette.
        if (pi == 0 || pi == 1) {
            // We should fill out a mapping table for all distinct values.
            int nBits = options.getTotalBitsPerPixel();

            // This is the number of distinct values.
            int nColors = 1 << nBits;

            // This is the number of color samples per map entry.
            int samplesPerDim = 8 / nBits;

            // ceil is the number of rows in the per-byte table (one per possible byte or word),
            // shift is how many bits wide that row index is, and from is the first ramp value
            // before scaling.
            double scale = 1.0;
            int ceil = 256;
            int from = 255;
            int shift;

            // Special handling for 16-bit.
            if (nBits == 16) {
                // With 16 bits the ramp runs over 0..65535 and scale brings it down to 0..255,
                // since 255 * 257 = 65535. WhiteIsZero then starts at 65536 and steps by -1, and
                // the first entry is 65536 / 257 + 0.5 ≈ 255.5 before conversion.
                scale = 257.0;
                samplesPerDim = 1;
                ceil = 65536;
                from = 65536;
                shift = 16;
            } else {
                // Eight bits per table index means each row of the table describes one source
                // byte.
                shift = 8;
            }

            // Create an array of the size of the palette to hold the grayscale colors.
            int[] colors = new int[nColors];
            // Masks one sample out of a shifted byte, e.g. 0x3 for 2-bit samples.
            int mask = nColors - 1;
            // Step between neighbouring ramp entries, negative so WhiteIsZero runs from white down
            // to black. For 2 bits it is -255 / 3 = -85, which gives 255, 170, 85 and 0.
            double delta = -(255.0 * scale) / mask;
            // BlackIsZero reverses the ramp to run upward from 0, so 2 bits give 0, 85, 170 and
            // 255.
            if (options.getPhotometricInterpretation() == 1) {
                delta = -delta;
                from = 0;
            }

            double value = from;
            for (int i = 0; i < nColors; i++) {
                // Each ramp value is scaled, rounded by adding 0.5 and copied into R, G and B with
                // full alpha, so 85 becomes 0xFF555555.
                int color = Conversions.doubleToInt(value / scale + 0.5);
                colors[i] = color << 8 | color << 16 | color | 0xFF000000;
                value += delta;
            }

            // Use the fast lookup tables for specific bit depths.
            boolean fuzzyOperation = nBits == 1 || nBits == 2 || nBits == 4 || nBits == 8 || nBits == 16;
            // A packed byte cannot be split into its samples when they hold deltas, and odd depths
            // have no per-byte layout, so both cases index the flat ramp directly.
            if (options.getPredictor() == 2 || !fuzzyOperation) {
                // When using horizontal differencing, the bytes cannot be unpacked as needed, so
                // just put all color values in one map for direct indexing.
                return new int[][] {colors};
            } else {
                // Create the lookup map for the color values.
                int[][] map = new int[ceil][];
                // Row i lists the colour of every sample packed in byte (or word) i, most
                // significant sample first. With 4 bits and i = 0x3A, entry 0 is colours[(0x3A >>
                // 4) & 15] = colours[3] and entry 1 is colours[0x3A & 15] = colours[10].
                for (int i = 0; i < ceil; i++) {
                    map[i] = new int[samplesPerDim];
                    for (int bit = 0; bit < samplesPerDim; bit++) {
                        // Shift the sample down to the lower bit range to use it as a color index.
                        map[i][bit] = colors[(i >> shift - (bit + 1) * nBits) & mask];
                    }
                }

                return map;
            }
        }
         else if (pi == 3) {
            // We need to map the values to 24 bit.
            return expandPalette(options);
        }
         else {
            return null;
        }
    }

    
    /**
     * Turns the directory's colour map into opaque ARGB colours and lays them out like
     * buildColorTable: either one row per possible byte (or 16-bit word) giving the colour of each
     * packed index, or a single flat row for predictor 2 and unusual depths. It throws
     * ArgumentException when the map is missing or when its length divided by three is not 2^bits.
     */
    public static int[][] expandPalette(TiffDirectory options) {
        int bits = options.getTotalBitsPerPixel();

        // Number of indices packed in one byte, e.g. 2 for 4-bit indices.
        int tableLength = 8 / bits;
        int resolution;
        int numPixels;
        // A 16-bit index fills a whole table index, so each of the 65536 rows holds one colour,
        // and numPixels, used as the shift base, is 16.
        if (bits == 16) {
            resolution = 65536;
            numPixels = 16;
            tableLength = 1;
        } else {
            numPixels = 8;
            resolution = 256;
        }

        // Number of palette entries the map must supply per channel, e.g. 256 for 8 bits.
        int paletteSize = 1 << bits;

        int[] map = options.getColorMap();
        if (map == null) {
            throw new ArgumentException("The color map is not defined in the palettized image.");
        }

        // The check uses integer division, so a map one or two entries longer than three times the
        // palette size still passes.
        if (map.length / 3 != paletteSize) {
            throw new ArgumentException("Color map entries must contain 2**(bits per sample) values.");
        }

        // Get the colors: the map holds all red, then all green, then all blue 16-bit values.
        int[] mapColors = new int[paletteSize];
        for (int i = 0; i < paletteSize; i++) {
            // Only the high byte of each 16-bit map entry is kept, so a red entry of 0xFF00
            // becomes red 0xFF.
            mapColors[i] = 0xFF000000 | (map[i] >> 8 & 0xFF) << 16 | (map[paletteSize + i] >> 8 & 0xFF) << 8 | (map[2 * paletteSize + i] >> 8 & 0xFF);
        }

        // Use the fast lookup tables for specific bit depths.
        boolean fuzzyOperation = bits == 1 || bits == 2 || bits == 4 || bits == 8 || bits == 16;
        int[][] table;
        // The per-byte table is built only for 1, 2, 4, 8 and 16 bits without differencing; every
        // other case takes the flat copy below.
        if (options.getPredictor() != 2 && fuzzyOperation) {
            // Mask for one index; a 4-bit palette of 16 entries gives 15.
            int lookup = paletteSize - 1;

            // Create the lookup map for the color values.
            table = new int[resolution][];
            for (int i = 0; i < resolution; i++) {
                table[i] = new int[tableLength];
                for (int byteIndex = 0; byteIndex < tableLength; byteIndex++) {
                    // Shift down to the lower bit range to be able to use the color value as index.
                    int index = (i >> numPixels - (byteIndex + 1) * bits) & lookup;

                    table[i][byteIndex] = mapColors[index];
                }
            }
        } else {
            // When using horizontal differencing, the bytes cannot be unpacked as needed, so
            // just put all color values in one map for direct indexing.
            table = new int[][] {new int[paletteSize]};
            // The flat row is a separate array holding the same colours, so it can be indexed
            // directly by a whole sample value.
            System.arraycopy(mapColors, 0, table[0], 0, paletteSize);
        }

        return table;
    }

    
    /**
     * Returns the number of rows in one strip, clamped to the image height. With an image length
     * of 100, RowsPerStrip 16 gives 16, while 0 gives 100. The value 0xFFFFFFFF, the TIFF default
     * meaning a single strip, is clamped to Integer.MAX_VALUE and then to 100.
     */
    public static int getSampleLimit(TiffDirectory directory) {
        // Get the total amount of rows in the image.
        int imageLength = (int) directory.getImageLength();

        // Get the amount of rows per strip.
        long rowsPerStrip = directory.getRowsPerStrip();

        // Clamp RowsPerStrip values that do not fit into an int.
        int stripAlert = (0xFFFFFFFFL & rowsPerStrip) > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) rowsPerStrip;

        // If RowsPerStrip is 0 or is bigger than the image height set the number of rows to the image
        // height.
        return stripAlert != 0 && stripAlert <= imageLength ? stripAlert : imageLength;
    }

    
    // <p>Reverses the order of the bits in every byte in the given range in the array.</p>
    public static void reverseBits(byte[] bytes, int index, int length) {
        // Each byte is reversed through the top byte of a 32-bit reverse, e.g. 0x01 becomes 0x80
        // and 0xC0 becomes 0x03. A length of zero or less changes nothing, and index moves only
        // within the given range.
        while (length-- > 0) {
            bytes[index] = (byte) (Integer.reverse(bytes[index] & 0xFF) >>> 24);
            index++;
        }
    }

    
    @Override
    public StreamHolder getSize() {
        // Returns the outputImage field.
        return this.outputImage;
    }

    
    /**
     * True only when the directory is tiled and has an extra-sample count of exactly 1; all three
     * directory queries must agree.
     */
    public boolean isTiledLayout() {
        return this.buffer.isTiled() && this.buffer.hasExtraSamples() && this.buffer.getExtraSamples() == 1;
    }

    
    @Override
    public boolean isTiled() {
        // Reports the alphaEnabled field, not the directory's layout; isTiledLayout is the method
        // that asks the directory.
        return this.alphaEnabled;
    }

    
    // <p>Gets the options the decoder applies.</p>
    public TiffDirectory getOptions() {
        return this.buffer;
    }

    
    public void setJpegDecoder(JpegDecoder value) {
        // The decoder stored here supplies the fill order that createDecoder reads on the
        // grayscale and palette path.
        this.colorModel = value;
    }

    
    /**
     * Bit unpacker for differenced data: the base added to each new sample is the previous decoded
     * sample of the same channel, so the output bytes are running sums modulo 256. fill really
     * unpacks the skipped pixels, unlike the base version, so the sums also advance over pixels
     * that are not written.
     */
    static final class ByteSampleBuffer extends ChannelUnpacker {

        
        /**
         * Last decoded byte of each channel, indexed like the sample-size array given to the
         * constructor.
         */
        private final byte[] samples;

        
        public ByteSampleBuffer(int[] bitCounts, double[] scales) {
            super(bitCounts, scales);

            this.samples = new byte[bitCounts.length];
        }

        
        @Override
        protected final int channelOffset(int i) {
            // Returns the previous sample unsigned. unpack adds it to the new delta and the byte
            // cast wraps, so 200 + 100 gives 44.
            return samples[i] & 0xFF;
        }

        
        @Override
        protected final void storeSample(int i, byte b) {
            // Records the byte just produced so the next pixel of this channel builds on it.
            samples[i] = b;
        }

        
        @Override
        public final void fill(byte[] data, int index, int length, int workBufferIndex) {
            unpack(null, data, new int[] {index}, length, workBufferIndex);
        }

        
        @Override
        public final void reset() {
            // The sums are cleared first and then the base bit state, so the next decode starts at
            // bit 0 with zero predictors.
            for (int i = 0; i < samples.length; i++) {
                samples[i] = 0;
            }

            super.reset();
        }
    }

   private JpegDecoder jpegDecoder;

   protected boolean flipped;

   /**
    * Decodes 8-bit-per-sample RGB with horizontal differencing; the running
    * channel values are carried over from one call to the next.
    */
   static final class Rgb8Predictor extends PixelRowDecoder {

      /**
       * Byte step between pixels; only three bytes are read, so at 32 bits per pixel the fourth
       * byte is skipped.
       */
      private final int bytesPerPixel;

      /**
       * Running channel values kept as signed bytes and masked with 0xFF whenever they are read
       * back.
       */
      private byte redState, greenState, blueState;

      /**
       * Width and height go to PixelRowDecoder, and bitsPerPixel / 8 becomes the pixel step.
       */
      public Rgb8Predictor(int bitsPerPixel, int width, int height, Rect2 bounds) {
         super(bitsPerPixel, width, height, bounds);
         this.bytesPerPixel = bitsPerPixel / 8;
      }

      @Override
      protected final void onRowStarted() {
         // PixelRowDecoder calls this when a row starts, so the first delta of each row is taken
         // as the pixel's own value.
         redState = greenState = blueState = 0;
      }

      /**
       * pixelsAsRGB[0] is the shared write cursor, missforRGB1 the byte offset of the first pixel
       * and rowPixels the number of pixels to write. A running red of 250 followed by a stored
       * delta of 10 gives (10 + 250) & 0xFF = 4.
       */
      @Override
      protected final void decodeSegment(final Object pixelsAsRGBA, final int[] pixelsAsRGB, final byte[] data,
            final int missforRGB1, final int i, int rowPixels) {

         // Cast to int[] and copy fields to local variables
         final int[] iPixels = Conversions.cast(pixelsAsRGBA, int[].class);
         int r0 = redState & 0xFF;
         int g0 = greenState & 0xFF;
         int b0 = blueState & 0xFF;
         int bpp = bytesPerPixel;

         // Only this local offset moves; the caller advances its own read position from the pixel
         // count.
         int offset = missforRGB1;

         for (int x = 0; x < rowPixels; x++) {

            // Bytes arrive in predicted form; accumulate the horizontal deltas
            r0 = (data[offset] & 0xFF) + r0 & 0xFF;
            g0 = (data[offset + 1] & 0xFF) + g0 & 0xFF;
            b0 = (data[offset + 2] & 0xFF) + b0 & 0xFF;

            // Alpha is always 0xFF because the source has no alpha sample.
            iPixels[pixelsAsRGB[0]++] = 0xFF000000 | (r0 << 16) | (g0 << 8) | b0;
            offset += bpp;
         }

         // Written back as bytes so the next call on the same row continues from this pixel.
         redState = (byte) r0;
         greenState = (byte) g0;
         blueState = (byte) b0;
      }

      /**
       * Same arithmetic as decodeSegment with no output. It must stay identical, or pixels decoded
       * after a skipped run would be built on wrong sums.
       */
      @Override
      protected final void onRowBuffered(final byte[] data, final int missforRGB1,
            final int up, final int rowPixels) {
         // Only update the predictor accumulators, write no pixels
         int r0 = redState & 0xFF;
         int g0 = greenState & 0xFF;
         int b0 = blueState & 0xFF;

         int offset = missforRGB1;

         for (int i = 0; i < rowPixels; i++) {
            r0 = (data[offset] & 0xFF) + r0 & 0xFF;
            g0 = (data[offset + 1] & 0xFF) + g0 & 0xFF;
            b0 = (data[offset + 2] & 0xFF) + b0 & 0xFF;
            offset += bytesPerPixel;
         }

         redState = (byte) r0;
         greenState = (byte) g0;
         blueState = (byte) b0;

      }
   }

   /**
    * Decodes 16-bit-per-sample RGB with horizontal differencing and scales
    * the reconstructed samples down to 8 bits.
    */
   static final class Rgb16Predictor extends PixelRowDecoder {

      /**
       * Byte step between pixels; six bytes are read, so any bytes beyond them are skipped.
       */
      private final int bytesPerPixel;
      /**
       * Chosen once in the constructor so the inner loop does not test the byte order again.
       */
      private final boolean littleEndian;

      // per-channel running predictor sums (mod 2^16), written after each row
      // so the predictor state survives across the row-by-row decode loop.
      private int redSum, greenSum, blueSum;

      /**
       * Any byte-order value other than 0x4949 makes the samples read big-endian.
       */
      public Rgb16Predictor(int bitsPerPixel, int width, int height, Rect2 bounds, int endian) {
         super(bitsPerPixel, width, height, bounds);
         this.bytesPerPixel = bitsPerPixel / 8;
         this.littleEndian = (endian == 0x4949);
      }

      @Override
      protected final void onRowStarted() {
         // Zeroes the sums at each row start, so every row's first pixel is read as an absolute
         // value.
         redSum = greenSum = blueSum = 0;
      }

      /**
       * Rebuilds each 16-bit channel from its delta, then scales it to 8 bits. The running sums
       * start from the fields and are saved back at the end.
       */
      @Override
      protected final void decodeSegment(final Object pixelsAsRGBA, final int[] pixelsAsRGB, final byte[] data,
            final int missforRGB1, final int i, int rowPixels) {

         // Cast to int[] and copy fields to local variables
         final int[] iPixels = Conversions.cast(pixelsAsRGBA, int[].class);
         int r0 = redSum;
         int g0 = greenSum;
         int b0 = blueSum;
         int bpp = this.bytesPerPixel;
         boolean le = this.littleEndian;

         int offset = missforRGB1;

         for (int x = 0; x < rowPixels; x++) {

            // Extract 16-bit raw value (handle endianness)
            int rRaw, gRaw, bRaw;
            // Little-endian bytes 0x34 then 0x12 give 0x1234; big-endian reads them the other way
            // round.
            if (le) {
               rRaw = ((data[offset + 1] & 0xFF) << 8) | (data[offset] & 0xFF);
               gRaw = ((data[offset + 3] & 0xFF) << 8) | (data[offset + 2] & 0xFF);
               bRaw = ((data[offset + 5] & 0xFF) << 8) | (data[offset + 4] & 0xFF);
            } else {
               rRaw = ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
               gRaw = ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
               bRaw = ((data[offset + 4] & 0xFF) << 8) | (data[offset + 5] & 0xFF);
            }

            // Predictor reconstruction
            r0 = (r0 + rRaw) & 0xFFFF;
            g0 = (g0 + gRaw) & 0xFFFF;
            b0 = (b0 + bRaw) & 0xFFFF;

            // Scale to 8 bits
            int r8 = Conversions.floatToInt(r0 * 0.0038910506F + 0.5f);
            int g8 = Conversions.floatToInt(g0 * 0.0038910506F + 0.5f);
            int b8 = Conversions.floatToInt(b0 * 0.0038910506F + 0.5f);

            // Rounding at full scale can reach 256, which would spill into the next byte when
            // packed, so each channel is capped.
            if (r8 > 255) r8 = 255;
            if (g8 > 255) g8 = 255;
            if (b8 > 255) b8 = 255;

            iPixels[pixelsAsRGB[0]++] = 0xFF000000 | (r8 << 16) | (g8 << 8) | b8;
            offset += bpp;
         }

         // Saves the sums for the next call on the same row.
         redSum = r0;
         greenSum = g0;
         blueSum = b0;
      }

      /**
       * Advances the predictor sums over a row without writing any pixels.
       */
      @Override
      protected final void onRowBuffered(final byte[] data, final int missforRGB1,
            final int up, final int rowPixels) {

         // Reads and sums exactly as decodeSegment does; a change to one loop must be made to the
         // other, or rows after a skip decode from wrong sums.
         boolean le = this.littleEndian;
         int r0 = redSum;
         int g0 = greenSum;
         int b0 = blueSum;

         int offset = missforRGB1;

         for (int i = 0; i < rowPixels; i++) {
            int rRaw, gRaw, bRaw;
            if (le) {
               rRaw = ((data[offset + 1] & 0xFF) << 8) | (data[offset] & 0xFF);
               gRaw = ((data[offset + 3] & 0xFF) << 8) | (data[offset + 2] & 0xFF);
               bRaw = ((data[offset + 5] & 0xFF) << 8) | (data[offset + 4] & 0xFF);
            } else {
               rRaw = ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
               gRaw = ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
               bRaw = ((data[offset + 4] & 0xFF) << 8) | (data[offset + 5] & 0xFF);
            }

            r0 = (r0 + rRaw) & 0xFFFF;
            g0 = (g0 + gRaw) & 0xFFFF;
            b0 = (b0 + bRaw) & 0xFFFF;

            offset += this.bytesPerPixel;

         }

         redSum = r0;
         greenSum = g0;
         blueSum = b0;

      }
   }

   /**
    * Expands 16-bit-per-sample RGB into 64-bit pixels with opaque alpha.
    */
   static final class Rgba64Decoder extends PixelRowDecoder {

      /**
       * Byte step between pixels; six bytes are read from each.
       */
      private final int bytesPerPixel;
      private final boolean littleEndian;

      /**
       * A byte-order value of 0x4949 selects little-endian and any other value big-endian.
       */
      public Rgba64Decoder(int bitsPerPixel, int width, int height, Rect2 bounds, int endian) {
         super(bitsPerPixel, width, height, bounds);
         this.bytesPerPixel = bitsPerPixel / 8;
         this.littleEndian = (endian == 0x4949);
      }

      /**
       * Copies 16-bit R, G and B unchanged into a long with alpha 0xFFFF. There is no differencing
       * and no state, so pixels can be decoded in any order.
       */
      @Override
      protected final void decodeSegment(final Object pixelsAsRGBA, final int[] pixelsAsRGB, final byte[] data,
            final int missforRGB1, final int i, int rowPixels) {
         // The output must be a long array, one element per pixel.
         final long[] lPixels = Conversions.cast(pixelsAsRGBA, long[].class);
         final int bpp = this.bytesPerPixel;
         final boolean le = this.littleEndian;
         int offset = missforRGB1;
         for (int x = 0; x < rowPixels; x++) {
            int r, g, b;
            if (le) {
               r = ((data[offset + 1] & 0xFF) << 8) | (data[offset] & 0xFF);
               g = ((data[offset + 3] & 0xFF) << 8) | (data[offset + 2] & 0xFF);
               b = ((data[offset + 5] & 0xFF) << 8) | (data[offset + 4] & 0xFF);
            } else {
               r = ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
               g = ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
               b = ((data[offset + 4] & 0xFF) << 8) | (data[offset + 5] & 0xFF);
            }
            // Samples 1, 2 and 3 give 0xFFFF000100020003; the long casts keep the shifts from
            // wrapping in 32 bits.
            lPixels[pixelsAsRGB[0]++] = 0xFFFF000000000000L | ((long) r << 32)
                  | ((long) g << 16) | b;
            offset += bpp;
         }
      }
   }

	/**
	 * Decodes 8-bit-per-sample RGB without prediction.
	 */
	static final class Rgb24Decoder extends PixelRowDecoder
	{
		/**
		 * Byte step between pixels, e.g. 4 at 32 bits, which skips a fourth byte.
		 */
		private final int bytesPerPixel;

		/**
		 * The second and third arguments become the decoder's width and height in PixelRowDecoder.
		 */
		public Rgb24Decoder(int bitsPerPixel, int bitOffset, int stride, Rect2 imageBounds)
		{
			super(bitsPerPixel, bitOffset, stride, imageBounds);
			bytesPerPixel = bitsPerPixel / 8;
		}

		@Override
		protected final void decodeSegment(Object buffer, int[] channels, byte[] pixelBuffer, int srcOffset,
				int destOffset, int sampleCount)
		{
			var intBuffer = cast(buffer, int[].class);

			for (var i = 0; i < sampleCount; i++)
			{
				// -16777216 is 0xFF000000, so every pixel written here is fully opaque. Bytes 10,
				// 20, 30 give 0xFF0A141E.
				var rgb = -16777216 | (pixelBuffer[srcOffset] & 255) << 16 |
				                (pixelBuffer[srcOffset + 1] & 255) << 8 | pixelBuffer[srcOffset + 2] & 255;
				intBuffer[channels[0]++] = rgb;
				// Moves by the whole pixel size even though only three bytes are read.
				srcOffset += bytesPerPixel;
			}
		}
	}

   /**
    * Reads premultiplied RGBA samples through a ByteTransform and
    * un-premultiplies them into ARGB pixels.
    */
   static final class CompressedRgbaDecoder extends PixelRowDecoder {

      /**
       * Turns raw bits into four bytes per pixel, R, G, B and A, with its own bit position and any
       * running sums.
       */
      private final ByteTransform decompressor;

      /**
       * The transform is shared with this decoder for its whole life; onRowStarted resets it and
       * onRowBuffered advances it.
       */
      public CompressedRgbaDecoder(int bitsPerPixel, int width, int height, Rect2 bounds,
            ByteTransform decompressor) {
         super(bitsPerPixel, width, height, bounds);
         this.decompressor = decompressor;
         decompressor.getIndexes();
      }

      @Override
      protected final void onRowStarted() {
         // Clears the transform's bit position and any running sums at each row start.
         decompressor.reset();
      }

      /**
       * Each pixel goes through the transform. The bit offset argument is not passed on, so the
       * transform starts from the bit position it saved after its last decode or fill.
       */
      @Override
      protected final void decodeSegment(final Object pixelsAsRGBA, final int[] pixelsAsRGB, final byte[] data,
            final int missforRGB1, final int i, int rowPixels) {

         final int[] iPixels = Conversions.cast(pixelsAsRGBA, int[].class);
         int offset = missforRGB1;

         for (int x = 0; x < rowPixels; x++) {
            // A new one-element holder is made for every pixel; decode moves it past the bytes it
            // used, and the loop carries that value on.
            int[] track = new int[1];
            track[0] = offset;

            byte[] alphaRGB = decompressor.decode(data, track);
            offset = track[0];

            // The fourth transformed byte is treated as premultiplied alpha.
            int alpha = alphaRGB[3] & 0xFF;

            // Zero alpha writes a fully transparent black pixel and skips the division.
            if (alpha == 0) {
               iPixels[pixelsAsRGB[0]++] = 0;
            } else {
               // With alpha 128, a stored red of 64 becomes 64 * 255 / 128 + 0.5 ≈ 128.0 before
               // conversion.
               float unmult = 255.0f / alpha;
               int r = Conversions.floatToInt((alphaRGB[0] & 0xFF) * unmult + 0.5f);
               int g = Conversions.floatToInt((alphaRGB[1] & 0xFF) * unmult + 0.5f);
               int b = Conversions.floatToInt((alphaRGB[2] & 0xFF) * unmult + 0.5f);

               // A colour stored above its alpha scales past 255, so each channel is capped before
               // packing.
               if (r > 255) r = 255;
               if (g > 255) g = 255;
               if (b > 255) b = 255;
               if (alpha > 255) alpha = 255;

               // Packed as 0xAARRGGBB with the stored alpha unchanged.
               iPixels[pixelsAsRGB[0]++] = (alpha << 24) | (r << 16) | (g << 8) | b;
            }
         }
      }

      @Override
      protected final void onRowBuffered(final byte[] data, final int missforRGB1, final int cacheRow, final int rowPixels) {
         // Passes the byte offset, bit offset and pixel count so the transform's bit position, and
         // any sums, move past the skipped pixels.
         decompressor.fill(data, missforRGB1, cacheRow, rowPixels);
      }

   }

   /**
    * Decodes 16-bit-per-sample RGBA with horizontal differencing per channel
    * and scales the reconstructed samples down to 8 bits.
    */
   static final class Rgba16Predictor extends PixelRowDecoder {

      /**
       * Byte step between pixels; eight bytes are read from each.
       */
      private final int bytesPerPixel;

      /**
       * True when the byte-order value given to the constructor is 0x4949.
       */
      private final boolean littleEndian;

      // per-channel running predictor sums (mod 2^16), persisted across rows
      // so the deltas reconstruct correctly one row at a time.
      private int redSum, greenSum, blueSum, alphaSum;

      /**
       * A byte-order value of 0x4949 selects little-endian and any other value big-endian.
       */
      public Rgba16Predictor(int bitsPerPixel, int width, int height, Rect2 bounds, int endian) {
         super(bitsPerPixel, width, height, bounds);
         this.bytesPerPixel = bitsPerPixel / 8;
         this.littleEndian = (endian == 0x4949);
      }

      @Override
      protected final void onRowStarted() {
         // Clears all four sums at each row start.
         redSum = greenSum = blueSum = alphaSum = 0;
      }

      /**
       * Rebuilds four 16-bit channels from their deltas and scales each to 8 bits. Alpha is used
       * as decoded, with no division of colour by alpha.
       */
      @Override
      protected final void decodeSegment(final Object pixelsAsRGBA, final int[] pixelsAsRGB, final byte[] data,
            final int missforRGB1, final int i, int rowPixels) {

         final int[] iPixels = Conversions.cast(pixelsAsRGBA, int[].class);
         int r0 = redSum;
         int g0 = greenSum;
         int b0 = blueSum;
         int a0 = alphaSum;
         int bpp = this.bytesPerPixel;
         boolean le = this.littleEndian;

         int offset = missforRGB1;

         // Each pixel reads eight bytes and then steps by bytesPerPixel.
         for (int x = 0; x < rowPixels; x++) {
            int rRaw, gRaw, bRaw, aRaw;
            if (le) {
               rRaw = ((data[offset + 1] & 0xFF) << 8) | (data[offset] & 0xFF);
               gRaw = ((data[offset + 3] & 0xFF) << 8) | (data[offset + 2] & 0xFF);
               bRaw = ((data[offset + 5] & 0xFF) << 8) | (data[offset + 4] & 0xFF);
               aRaw = ((data[offset + 7] & 0xFF) << 8) | (data[offset + 6] & 0xFF);
            } else {
               rRaw = ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
               gRaw = ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
               bRaw = ((data[offset + 4] & 0xFF) << 8) | (data[offset + 5] & 0xFF);
               aRaw = ((data[offset + 6] & 0xFF) << 8) | (data[offset + 7] & 0xFF);
            }

            // Each sum wraps at 16 bits, so 65535 + 2 gives 1.
            r0 = (r0 + rRaw) & 0xFFFF;
            g0 = (g0 + gRaw) & 0xFFFF;
            b0 = (b0 + bRaw) & 0xFFFF;
            a0 = (a0 + aRaw) & 0xFFFF;

            // The factor maps 65535 to 255; the caps below keep rounding at full scale from
            // reaching 256.
            int r8 = Conversions.floatToInt(r0 * 0.0038910506F + 0.5f);
            int g8 = Conversions.floatToInt(g0 * 0.0038910506F + 0.5f);
            int b8 = Conversions.floatToInt(b0 * 0.0038910506F + 0.5f);
            int a8 = Conversions.floatToInt(a0 * 0.0038910506F + 0.5f);

            if (r8 > 255) r8 = 255;
            if (g8 > 255) g8 = 255;
            if (b8 > 255) b8 = 255;
            if (a8 > 255) a8 = 255;

            // Alpha goes in the top byte, taken from the reconstructed fourth channel.
            iPixels[pixelsAsRGB[0]++] = (a8 << 24) | (r8 << 16) | (g8 << 8) | b8;
            offset += bpp;
         }

         // Saves the sums so the next call on the same row continues from this pixel.
         redSum = r0;
         greenSum = g0;
         blueSum = b0;
         alphaSum = a0;
      }

      /**
       * Advances the predictor sums over a row without writing any pixels.
       */
      @Override
      protected final void onRowBuffered(final byte[] data, final int missforRGB1,
            final int up, final int rowPixels) {

         // Same reading and summing as decodeSegment with no output; the two loops must stay
         // identical.
         boolean le = this.littleEndian;
         int r0 = redSum;
         int g0 = greenSum;
         int b0 = blueSum;
         int a0 = alphaSum;

         int offset = missforRGB1;

         for (int i = 0; i < rowPixels; i++) {
            int rRaw, gRaw, bRaw, aRaw;
            if (le) {
               rRaw = ((data[offset + 1] & 0xFF) << 8) | (data[offset] & 0xFF);
               gRaw = ((data[offset + 3] & 0xFF) << 8) | (data[offset + 2] & 0xFF);
               bRaw = ((data[offset + 5] & 0xFF) << 8) | (data[offset + 4] & 0xFF);
               aRaw = ((data[offset + 7] & 0xFF) << 8) | (data[offset + 6] & 0xFF);
            } else {
               rRaw = ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
               gRaw = ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
               bRaw = ((data[offset + 4] & 0xFF) << 8) | (data[offset + 5] & 0xFF);
               aRaw = ((data[offset + 6] & 0xFF) << 8) | (data[offset + 7] & 0xFF);
            }

            r0 = (r0 + rRaw) & 0xFFFF;
            g0 = (g0 + gRaw) & 0xFFFF;
            b0 = (b0 + bRaw) & 0xFFFF;
            a0 = (a0 + aRaw) & 0xFFFF;

            offset += this.bytesPerPixel;
         }

         redSum = r0;
         greenSum = g0;
         blueSum = b0;
         alphaSum = a0;

      }
   }
  private int state;
  protected int count;
  protected boolean flag;

  /**
   * Horizontal-differencing predictor for 8-bit RGBA pixel data:
   * each component is stored as a cumulative delta from the pixel to the left,
   * with independent running sums per channel.
   */
  static final class Rgba8Predictor2 extends Argb32Predictor {
    /**
     * Running channel values kept as signed bytes and masked with 0xff when loaded.
     */
    private byte greenSum;
    private byte redSum;
    private byte blueSum;
    private byte alphaSum;

    /**
     * Passes everything to Argb32Predictor, whose bytesPerPixel this class uses as its pixel step.
     */
    public Rgba8Predictor2(int bitsPerPixel, int physicalWidth,
            int bitsPerSample, Rect2 tileRect) {
      super(bitsPerPixel, physicalWidth, bitsPerSample, tileRect);
    }

    @Override
    protected final void onRowStarted() {
      // PixelRowDecoder calls this when decoding reaches column 0, so each row's differencing
      // starts from zero.
      redSum = 0;
      greenSum = 0;
      blueSum = 0;
      alphaSum = 0;
    }

    @Override
    protected final void decodeSegment(Object rowArray, int[] outIndex,
            byte[] workBuffer, int pos, int remaining, int width) {
      // outIndex is a one-element array used as a shared write cursor. Every pixel advances
      // outIndex[0], so the caller sees where the next row starts.
      int[] outPixels = (int[]) rowArray;
      // The running sums carry over from the previous call and are cleared only by
      // isTiledLayout(). Each row therefore continues from the last pixel the previous call
      // decoded.
      int r = redSum & 0xff;
      int g = greenSum & 0xff;
      int b = blueSum & 0xff;
      int a = alphaSum & 0xff;
      for (int i = 0; i < width; ++i) {
        // Addition binds tighter than &, so this is (delta + r) & 0xff, which wraps modulo 256.
        // For example, a stored delta of 100 on a sum of 200 gives 300 & 0xff = 44.
        r = (workBuffer[pos] & 0xff) + r & 0xff;
        g = (workBuffer[pos + 1] & 0xff) + g & 0xff;
        b = (workBuffer[pos + 2] & 0xff) + b & 0xff;
        a = (workBuffer[pos + 3] & 0xff) + a & 0xff;
        // The stored order is R, G, B, A. The packed output order is A, R, G, B.
        outPixels[outIndex[0]++] = a << 24 | r << 16 | g << 8 | b;
        // The step is bytesPerPixel rather than 4, so any bytes after the fourth channel are
        // skipped.
        pos += bytesPerPixel;
      }
      // The sums are written back so the next call continues from the last pixel of this row.
      redSum = (byte) r;
      greenSum = (byte) g;
      blueSum = (byte) b;
      alphaSum = (byte) a;
    }

    @Override
    protected final void onRowBuffered(byte[] workBuffer, int pos, int remaining, int width) {
      // Advances the sums over skipped pixels so the next decoded pixel on the row starts from the
      // right values; nothing is written.
      int r = redSum & 0xff;
      int g = greenSum & 0xff;
      int b = blueSum & 0xff;
      int a = alphaSum & 0xff;
      for (int i = 0; i < width; ++i) {
        r = (workBuffer[pos] & 0xff) + r & 0xff;
        g = (workBuffer[pos + 1] & 0xff) + g & 0xff;
        b = (workBuffer[pos + 2] & 0xff) + b & 0xff;
        a = (workBuffer[pos + 3] & 0xff) + a & 0xff;
        pos += bytesPerPixel;
      }
      redSum = (byte) r;
      greenSum = (byte) g;
      blueSum = (byte) b;
      alphaSum = (byte) a;
    }
  }

  /**
   * Converts 16 bits-per-channel data with four channels into a packed long
   * per pixel: the fourth channel in the top 16 bits, followed by the first,
   * second and third channels.
   */
  static final class Rgba16LongPredictor extends PixelRowDecoder {
    /**
     * True when the byte-order value is 0x4949.
     */
    private final boolean littleEndian;
    /**
     * Byte step between pixels; eight bytes are read from each.
     */
    private final int bytesPerPixel;

    public Rgba16LongPredictor(int bitsPerPixel, int physicalWidth,
            int bitsPerSample, Rect2 tileRect, int byteOrder) {
      super(bitsPerPixel, physicalWidth, bitsPerSample, tileRect);
      bytesPerPixel = bitsPerPixel / 8;
      // 18761 is 0x4949, the "II" (little-endian) byte order mark
      littleEndian = byteOrder == 18761;
    }

    /**
     * No differencing and no state: each pixel's four samples are read and packed, so any pixel
     * can be decoded on its own.
     */
    @Override
    protected final void decodeSegment(Object rowArray, int[] outIndex,
            byte[] workBuffer, int pos, int remaining, int width) {
      // The output must be a long array.
      long[] outPixels = (long[]) rowArray;
      final boolean le = littleEndian;
      
      for (int i = 0; i < width; ++i) {
        int hi0, hi1, hi2, hi3;
        
        if (le) {
          // The two bytes of each sample are combined according to the byte order chosen in the
          // constructor. Here the low byte comes first.
          hi0 = (workBuffer[pos + 1] & 0xff) << 8 | workBuffer[pos] & 0xff;
          hi1 = (workBuffer[pos + 3] & 0xff) << 8 | workBuffer[pos + 2] & 0xff;
          hi2 = (workBuffer[pos + 5] & 0xff) << 8 | workBuffer[pos + 4] & 0xff;
          hi3 = (workBuffer[pos + 7] & 0xff) << 8 | workBuffer[pos + 6] & 0xff;
        } else {
          hi0 = (workBuffer[pos] & 0xff) << 8 | workBuffer[pos + 1] & 0xff;
          hi1 = (workBuffer[pos + 2] & 0xff) << 8 | workBuffer[pos + 3] & 0xff;
          hi2 = (workBuffer[pos + 4] & 0xff) << 8 | workBuffer[pos + 5] & 0xff;
          hi3 = (workBuffer[pos + 6] & 0xff) << 8 | workBuffer[pos + 7] & 0xff;
        }
        // Bit layout: hi3 in bits 48-63, hi0 in bits 32-47, hi1 in bits 16-31 and hi2 in bits
        // 0-15. For example, samples 1, 2, 3, 4 give 0x0004000100020003.
        outPixels[outIndex[0]++] = (long) hi1 << 16 | ((long) hi3 << 48 | (long) hi0 << 32) | hi2;
        // Steps a whole pixel, so bytes past the eighth are skipped.
        pos += bytesPerPixel;
      }
    }
  }

	/**
	 * Unpacks 8-bit RGBA pixel data into a packed ARGB int per pixel.
	 */
	static class Argb32Predictor extends PixelRowDecoder
	{
		/**
		 * Protected so Rgba8Predictor2 can reuse it as its pixel step.
		 */
		protected final int bytesPerPixel;

		/**
		 * The second and third arguments become the decoder's width and height.
		 */
		public Argb32Predictor(int bitsPerPixel, int bitOffset, int stride, Rect2 imageBounds)
		{
			super(bitsPerPixel, bitOffset, stride, imageBounds);
			bytesPerPixel = bitsPerPixel / 8;
		}

		/**
		 * Not final, so Rgba8Predictor2 can replace it with its differencing version.
		 */
		@Override
		protected void decodeSegment(Object buffer, int[] channels, byte[] pixelBuffer, int srcOffset, int destOffset,
				int sampleCount)
		{
			// A plain cast, so an output that is not an int array throws ClassCastException.
			var intBuffer = (int[]) buffer;

			for (var i = 0; i < sampleCount; i++)
			{
				// Bytes are read as R, G, B, A and packed as 0xAARRGGBB, with alpha taken from
				// byte 3. For example, bytes 10, 20, 30, 40 give 0x280A141E.
				var low = (pixelBuffer[srcOffset + 3] & 255) << 24;
				var rgb = low | (pixelBuffer[srcOffset] & 255) << 16 | (pixelBuffer[srcOffset + 1] & 255) << 8 |
				                pixelBuffer[srcOffset + 2] & 255;
				intBuffer[channels[0]++] = rgb;
				// The step is the whole pixel size, so samples after the fourth are skipped. At 40
				// bits per pixel the step is 5 bytes.
				srcOffset += bytesPerPixel;
			}
		}
	}

  /**
   * Converts 16 bits-per-channel RGBA data into a packed ARGB int per pixel
   * by scaling each channel from [0, 65535] to [0, 255] (rounded, clamped),
   * treating the stored channel order as R,G,B,A.
   */
  static final class Rgba16ToArgbPredictor extends PixelRowDecoder {
    /**
     * True when the byte-order value is 0x4949.
     */
    private final boolean littleEndian;
    /**
     * Byte step between pixels; eight bytes are read from each.
     */
    private final int bytesPerPixel;

    public Rgba16ToArgbPredictor(int bitsPerPixel, int physicalWidth,
            int bitsPerSample, Rect2 tileRect, int byteOrder) {
      super(bitsPerPixel, physicalWidth, bitsPerSample, tileRect);
      // Same byte-order test as above: 18761 selects little-endian and any other value selects
      // big-endian.
      this.littleEndian = byteOrder == 18761;
      bytesPerPixel = bitsPerPixel / 8;
    }

    /**
     * Alpha is taken as stored, not premultiplied. Each channel is scaled on its own, with no
     * differencing and no state.
     */
    @Override
    protected final void decodeSegment(Object rowArray, int[] outIndex,
                     byte[] workBuffer,
                     int pos, int remaining, int
             width) {
      // A plain cast, so the output must be an int array.
      int[] outPixels = (int[]) rowArray;
      final boolean le = littleEndian;
      
      for (int i = 0; i < width; ++i) {
        int r16, g16, b16, a16;
        
        if (le) {
          r16 = (workBuffer[pos + 1] & 0xff) << 8 | workBuffer[pos] & 0xff;
          g16 = (workBuffer[pos + 3] & 0xff) << 8 | workBuffer[pos + 2] & 0xff;
          b16 = (workBuffer[pos + 5] & 0xff) << 8 | workBuffer[pos + 4] & 0xff;
          a16 = (workBuffer[pos + 7] & 0xff) << 8 | workBuffer[pos + 6] & 0xff;
        } else {
          r16 = (workBuffer[pos] & 0xff) << 8 | workBuffer[pos + 1] & 0xff;
          g16 = (workBuffer[pos + 2] & 0xff) << 8 | workBuffer[pos + 3] & 0xff;
          b16 = (workBuffer[pos + 4] & 0xff) << 8 | workBuffer[pos + 5] & 0xff;
          a16 = (workBuffer[pos + 6] & 0xff) << 8 | workBuffer[pos + 7] & 0xff;
        }
        
        // This scales 16-bit values to 8-bit with rounding. For example, 32768 * 255 / 65535 is
        // about 127.5, and adding 0.5 gives 128.
        int r = Conversions.floatToInt(r16 * (255.0f / 65535.0f) + 0.5f);
        int g = Conversions.floatToInt(g16 * (255.0f / 65535.0f) + 0.5f);
        int b = Conversions.floatToInt(b16 * (255.0f / 65535.0f) + 0.5f);
        
        int a = Conversions.floatToInt(a16 * (255.0f / 65535.0f) + 0.5f);
        // The clamps keep float rounding at the top of the range from producing a value that would
        // spill into the neighbouring channel when packed.
        if (a > 255) {
          a = 255;
        }
        if (r > 255) {
          r = 255;
        }
        if (g > 255) {
          g = 255;
        }
        if (b > 255) {
          b = 255;
        }
        outPixels[outIndex[0]++] = a << 24 | r << 16 | g << 8 | b;
        pos += bytesPerPixel;
      }
    }

  }

  /**
   * Converts 16 bits-per-channel premultiplied RGBA data into an ARGB int
   * per pixel, dividing each colour channel by the alpha value (as a fraction
   * of 65535) before scaling, rounding and clamping to [0, 255].
   */
  static final class Rgba16UnpremultiplyPredictor extends PixelRowDecoder {
    /**
     * True when the byte-order value is 0x4949.
     */
    private final boolean littleEndian;
    /**
     * Byte step between pixels; eight bytes are read from each.
     */
    private final int bytesPerPixel;

    public Rgba16UnpremultiplyPredictor(int bitsPerPixel, int physicalWidth,
            int bitsPerSample, Rect2 tileRect, int byteOrder) {
      super(bitsPerPixel, physicalWidth, bitsPerSample, tileRect);
      this.littleEndian = byteOrder == 18761;
      bytesPerPixel = bitsPerPixel / 8;
    }

    /**
     * Un-premultiplies each pixel on its own, with no differencing, so pixels can be decoded in
     * any order.
     */
    @Override
    protected final void decodeSegment(Object rowArray, int[] outIndex,
            byte[] workBuffer, int pos, int remaining, int width) {
      // A plain cast, so the output must be an int array.
      int[] outPixels = (int[]) rowArray;
      final boolean le = littleEndian;
      
      for (int i = 0; i < width; ++i) {
        int r16, g16, b16, a16;
        
        if (le) {
          r16 = (workBuffer[pos + 1] & 0xff) << 8 | workBuffer[pos] & 0xff;
          g16 = (workBuffer[pos + 3] & 0xff) << 8 | workBuffer[pos + 2] & 0xff;
          b16 = (workBuffer[pos + 5] & 0xff) << 8 | workBuffer[pos + 4] & 0xff;
          a16 = (workBuffer[pos + 7] & 0xff) << 8 | workBuffer[pos + 6] & 0xff;
        } else {
          r16 = (workBuffer[pos] & 0xff) << 8 | workBuffer[pos + 1] & 0xff;
          g16 = (workBuffer[pos + 2] & 0xff) << 8 | workBuffer[pos + 3] & 0xff;
          b16 = (workBuffer[pos + 4] & 0xff) << 8 | workBuffer[pos + 5] & 0xff;
          a16 = (workBuffer[pos + 6] & 0xff) << 8 | workBuffer[pos + 7] & 0xff;
        }
        
        // When alpha is zero the colour samples are left as stored, which also avoids dividing by
        // zero.
        if (a16 != 0) {
          // This divides each colour by alpha taken as a fraction of 65535. For example, a16 =
          // 32768 gives a scale of about 2.0, so r16 = 16384 becomes about 32767.
          float scale = 65535.0f / a16;
          // The product is taken in double, although the scale is a float, before conversion back
          // to an int.
          int r16Scaled = Conversions.doubleToInt(r16 * scale + 0.5);
          int g16Scaled = Conversions.doubleToInt(g16 * scale + 0.5);
          int b16Scaled = Conversions.doubleToInt(b16 * scale + 0.5);

          // A colour larger than its alpha can push the scaled value past 65535. The clamps
          // further down bring the 8-bit result back to 255.
          r16 = r16Scaled;
          g16 = g16Scaled;
          b16 = b16Scaled;
        }

        // These may start from values above 65535 after un-premultiplying; the caps below bring
        // the 8-bit results back to 255.
        int r = Conversions.floatToInt(r16 * (255.0f / 65535.0f) + 0.5f);
        int g = Conversions.floatToInt(g16 * (255.0f / 65535.0f) + 0.5f);
        int b = Conversions.floatToInt(b16 * (255.0f / 65535.0f) + 0.5f);
        // Alpha is scaled from the stored a16, not from any unpremultiplied value, so it keeps its
        // own 16-bit-to-8-bit rounding.
        int a = Conversions.floatToInt(a16 * (255.0f / 65535.0f) + 0.5f);
        if (a > 255) {
          a = 255;
        }
        if (r > 255) {
          r = 255;
        }
        if (g > 255) {
          g = 255;
        }
        if (b > 255) {
          b = 255;
        }
        
        // Alpha comes from the stored sample, so a fully transparent pixel keeps its stored colour
        // with alpha 0.
        outPixels[outIndex[0]++] = a << 24 | r << 16 | g << 8 | b;
        pos += bytesPerPixel;
      }
    }

  }

  /**
   * Converts 16 bits-per-channel RGB data into a packed ARGB int per pixel,
   * scaling each channel from [0, 65535] to [0, 255] (rounded, clamped) and
   * forcing alpha to fully opaque (0xff).
   */
  static final class Rgb16ToArgbPredictor extends PixelRowDecoder {
    /**
     * True when the byte-order value is 0x4949.
     */
    private final boolean littleEndian;
    /**
     * Byte step between pixels; six bytes are read from each.
     */
    private final int bytesPerPixel;

    public Rgb16ToArgbPredictor(int bitsPerPixel, int physicalWidth,
            int bitsPerSample, Rect2 tileRect, int byteOrder) {
      super(bitsPerPixel, physicalWidth, bitsPerSample, tileRect);
      this.littleEndian = byteOrder == 18761;
      bytesPerPixel = bitsPerPixel / 8;
    }

    /**
     * No differencing and no state; each pixel's three samples are scaled on their own.
     */
    @Override
    protected final void decodeSegment(Object rowArray, int[] outIndex,
                     byte[] workBuffer,
                     int pos, int remaining, int width) {
      // The output must be an int array.
      int[] outPixels = Conversions.cast(rowArray, int[].class);
      final boolean le = littleEndian;
      
      for (int i = 0; i < width; ++i) {
        int r16, g16, b16;
        
        if (le) {
          r16 = (workBuffer[pos + 1] & 0xff) << 8 | workBuffer[pos] & 0xff;
          g16 = (workBuffer[pos + 3] & 0xff) << 8 | workBuffer[pos + 2] & 0xff;
          b16 = (workBuffer[pos + 5] & 0xff) << 8 | workBuffer[pos + 4] & 0xff;
        } else {
          r16 = (workBuffer[pos] & 0xff) << 8 | workBuffer[pos + 1] & 0xff;
          g16 = (workBuffer[pos + 2] & 0xff) << 8 | workBuffer[pos + 3] & 0xff;
          b16 = (workBuffer[pos + 4] & 0xff) << 8 | workBuffer[pos + 5] & 0xff;
        }
        
        // 65535 maps to 255.5 before conversion, which is why the caps follow.
        int r = Conversions.floatToInt(r16 * (255.0f / 65535.0f) + 0.5f);
        int g = Conversions.floatToInt(g16 * (255.0f / 65535.0f) + 0.5f);
        int b = Conversions.floatToInt(b16 * (255.0f / 65535.0f) + 0.5f);
        if (r > 255) {
          r = 255;
        }
        if (g > 255) {
          g = 255;
        }
        if (b > 255) {
          b = 255;
        }

        // The data has no alpha channel, so every pixel is written fully opaque.
        outPixels[outIndex[0]++] = 0xff << 24 | r << 16 | g << 8 | b;
        // bytesPerPixel may exceed the 6 bytes read here. Any extra bytes are skipped.
        pos += bytesPerPixel;
      }
    }

  }

  /**
   * Horizontal-differencing predictor for 16 bits-per-channel RGB data.
   * Each channel is stored as a cumulative 16-bit delta from the pixel to the
   * left; running sums are kept per channel and cleared by isTiledLayout().
   * Output is one packed long per pixel.
   */
  static final class Rgb16LongPredictor extends PixelRowDecoder {
    /**
     * True when the byte-order value is 0x4949.
     */
    private final boolean littleEndian;
    /**
     * Running 16-bit sums for each channel, saved between calls.
     */
    private int accumulatedR;
    private int accumulatedG;
    private int accumulatedB;
    private final int bytesPerPixel;

    public Rgb16LongPredictor(int bitsPerPixel, int physicalWidth,
            int bitsPerSample, Rect2 tileRect, int byteOrder) {
      super(bitsPerPixel, physicalWidth, bitsPerSample, tileRect);
      // Byte step between pixels; six bytes are read from each.
      bytesPerPixel = bitsPerPixel / 8;
      littleEndian = byteOrder == 18761;
    }

    @Override
    protected final void onRowStarted() {
      // PixelRowDecoder calls this at each row start, so each row begins from zero.
      accumulatedR = 0;
      accumulatedG = 0;
      accumulatedB = 0;
    }

    @Override
    protected final void decodeSegment(Object rowArray, int[] outIndex,
                     byte[] workBuffer,
                     int pos, int remaining, int width) {
      // The output must be a long array, one element per pixel.
      long[] outPixels = Conversions.cast(rowArray, long[].class);
      // The sums carry across calls in the same way as in Rgba8Predictor2. Only isTiledLayout()
      // resets them.
      int r = accumulatedR;
      int g = accumulatedG;
      int b = accumulatedB;
      final int step = bytesPerPixel;
      final boolean le = littleEndian;
      
      for (int i = 0; i < width; ++i) {
        int hi0, hi1, hi2;
        
        if (le) {
          hi0 = (workBuffer[pos + 1] & 0xff) << 8 | workBuffer[pos] & 0xff;
          hi1 = (workBuffer[pos + 3] & 0xff) << 8 | workBuffer[pos + 2] & 0xff;
          hi2 = (workBuffer[pos + 5] & 0xff) << 8 | workBuffer[pos + 4] & 0xff;
        } else {
          hi0 = (workBuffer[pos] & 0xff) << 8 | workBuffer[pos + 1] & 0xff;
          hi1 = (workBuffer[pos + 2] & 0xff) << 8 | workBuffer[pos + 3] & 0xff;
          hi2 = (workBuffer[pos + 4] & 0xff) << 8 | workBuffer[pos + 5] & 0xff;
        }
        // Addition binds tighter than &, so each sum wraps modulo 65536. For example, 65000 + 1000
        // gives 464.
        r = r + hi0 & 0xffff;
        g = g + hi1 & 0xffff;
        b = b + hi2 & 0xffff;
        // Alpha is always fully opaque.
        final long alpha = 0xFFFFL << 48;
        // Bit layout: alpha 0xFFFF in bits 48-63, R in 32-47, G in 16-31 and B in 0-15.
        final long value = alpha | (long)r << 32 | (long)g << 16 | (long)b;
        outPixels[outIndex[0]++] = value;
        pos += step;
      }
      accumulatedR = r;
      accumulatedG = g;
      accumulatedB = b;
    }

    @Override
    protected final void onRowBuffered(byte[] workBuffer,
            int pos, int remaining, int width) {
      // Same reading and summing as decodeSegment with no output; the two loops must stay in step.
      final boolean le = littleEndian;
      int r = accumulatedR;
      int g = accumulatedG;
      int b = accumulatedB;
      final int step = bytesPerPixel;
      
      for (int i = 0; i < width; ++i) {
        int hi0, hi1, hi2;
        
        if (le) {
          hi0 = (workBuffer[pos + 1] & 0xff) << 8 | workBuffer[pos] & 0xff;
          hi1 = (workBuffer[pos + 3] & 0xff) << 8 | workBuffer[pos + 2] & 0xff;
          hi2 = (workBuffer[pos + 5] & 0xff) << 8 | workBuffer[pos + 4] & 0xff;
        } else {
          hi0 = (workBuffer[pos] & 0xff) << 8 | workBuffer[pos + 1] & 0xff;
          hi1 = (workBuffer[pos + 2] & 0xff) << 8 | workBuffer[pos + 3] & 0xff;
          hi2 = (workBuffer[pos + 4] & 0xff) << 8 | workBuffer[pos + 5] & 0xff;
        }

        r = r + hi0 & 0xffff;
        g = g + hi1 & 0xffff;
        b = b + hi2 & 0xffff;
        pos += step;
      }
      accumulatedR = r;
      accumulatedG = g;
      accumulatedB = b;
    }
  }

  /**
   * Produces a packed ARGB32 int per pixel via a caller-supplied
   * {@link ByteTransform}. Channel bytes are unpacked from the transform's
   * output in the order R, G, B, and alpha is forced to fully opaque (0xff).
   * The transform is reset together with this decoder's state.
   */
  static final class DelegatingPredictor extends PixelRowDecoder {
    /**
     * Turns raw bits into at least three bytes per pixel and keeps its own bit position and any
     * running sums.
     */
    private final ByteTransform decoder;

    /**
     * The second and third arguments become the decoder's width and height.
     */
    public DelegatingPredictor(int bitsPerPixel, int physicalWidth,
            int bitsPerSample, Rect2 tileRect, ByteTransform decoder) {
      super(bitsPerPixel, physicalWidth, bitsPerSample, tileRect);
      this.decoder = decoder;
    }

    @Override
    protected final void onRowStarted() {
      // Resetting the decoder's state also resets the transform, so the transform starts fresh
      // whenever the running sums elsewhere would be cleared.
      decoder.reset();
    }

    @Override
    protected final void decodeSegment(Object rowArray, int[] outIndex,
            byte[] workBuffer, int pos, int remaining, int width) {
      // A plain cast, so the output must be an int array.
      int[] outPixels = (int[]) rowArray;
      for (int i = 0; i < width; ++i) {
        // The one-element array lets decode() report how far it advanced. How many bytes it
        // consumes per pixel is up to the transform, not bytesPerPixel.
        int[] posArr = new int[] { pos };
        byte[] rgb = decoder.decode(workBuffer, posArr);
        pos = posArr[0];
        // Each returned byte is masked before shifting so that values of 128 and above do not
        // sign-extend into the higher bytes.
        int r = (rgb[0] & 0xff) << 16;
        int g = (rgb[1] & 0xff) << 8;
        int b = rgb[2] & 0xff;
        // Only the first three returned bytes are used, and alpha is forced to 0xFF.
        int argb = b | (g | (r | 0xFF000000));
        outPixels[outIndex[0]++] = argb;
      }
    }

    @Override
    protected final void onRowBuffered(byte[] workBuffer, int pos, int remaining, int width) {
      // Buffered rows are handed to the transform so that its internal state advances just as it
      // would have if the row had been decoded.
      decoder.fill(workBuffer, pos, remaining, width);
    }
  }
    protected boolean flagged;
    /**
     * Undoes 16-bit horizontal differencing on R, G, B and A, then divides colour by the
     * accumulated alpha and scales all four channels to 8 bits in one ARGB int.
     */
    static final class Rgba16ToArgbPredictor2 extends PixelRowDecoder {
        /**
         * The second and third arguments become the decoder's width and height; the byte-order
         * value 0x4949 selects little-endian.
         */
        public Rgba16ToArgbPredictor2(final int bpp, final int w, final int h, final Rect2 offsets, final int tag) {
            super(bpp, w, h, offsets);
            // Bytes per pixel. Reads assume 8 bytes per pixel (four 16-bit samples), so bpp is
            // expected to be 64.
            pixelStride = bpp / 8;
            // 0x4949 is the "II" (little-endian) byte-order mark
            littleEndian = tag == 0x4949;
        }
        @Override
        protected final void onRowStarted() {
            // Clears the running sums so differencing starts from zero; it must run before each
            // new row, or one row's last pixel would leak into the next.
            alphaSum = 0x0;
            redSum = 0x0;
            greenSum = 0x0;
            blueSum = 0x0;
        }
        @Override
        protected final void decodeSegment(final Object target, final int[] elements, final byte[] pixels, int offset, final int length, final int pixelCount) {
            // The output must be an int array.
            final int[] pixelData = cast(target, int[].class);
            // The running sums are loaded into locals, so the loop does not touch the fields until
            // it saves them at the end.
            int accumRed = redSum, accumGreen = greenSum, accumBlue = blueSum;
            int accumAlpha = alphaSum;
            final boolean littleEndian = this.littleEndian;
            for (int sample = 0 ; sample < pixelCount ; ++sample ) {
                final int red, green, blue, alpha;
                if (littleEndian) {
                    // Little-endian: the low byte comes first. Each 16-bit sample is built from
                    // two bytes masked to avoid sign extension.
                    red = (pixels[offset   ] & 0xff) | ((pixels[offset + 1] & 0xff) << 8);
                    green = (pixels[offset + 2] & 0xff) | ((pixels[offset + 3] & 0xff) << 8);
                    blue = (pixels[offset + 4] & 0xff) | ((pixels[offset + 5] & 0xff) << 8);
                    alpha = (pixels[offset + 6] & 0xff) | ((pixels[offset + 7] & 0xff) << 8);
                } else {
                    // Big-endian ("MM"): the high byte comes first.
                    red = ((pixels[offset   ] & 0xff) << 8) | (pixels[offset + 1] & 0xff);
                    green = ((pixels[offset + 2] & 0xff) << 8) | (pixels[offset + 3] & 0xff);
                    blue = ((pixels[offset + 4] & 0xff) << 8) | (pixels[offset + 5] & 0xff);
                    alpha = ((pixels[offset + 6] & 0xff) << 8) | (pixels[offset + 7] & 0xff);
                }
                // Horizontal differencing: each stored sample is a delta from the previous pixel,
                // so the running sum rebuilds the real value, kept mod 65536. With a previous red
                // of 65530 and a delta of 10, the sum wraps to 4.
                accumRed = accumRed + red  & 0xFFFF;
                accumGreen = accumGreen + green & 0xFFFF;
                accumBlue = accumBlue + blue & 0xFFFF;
                accumAlpha = accumAlpha + alpha & 0xFFFF;
                final int r, g, b;
                if (accumAlpha != 0x0) {
                    // Un-premultiplies colour by alpha. With red 16384 and alpha 32768, red
                    // becomes 16384 * 65535 / 32768 + 0.5, truncated to 32768.
                    final float scale = 65535.0f / accumAlpha;
                    r = doubleToInt(accumRed * scale + 0.5D);
                    g = doubleToInt(accumGreen * scale + 0.5D);
                    b = doubleToInt(accumBlue * scale + 0.5D);
                } else {
                    // Zero accumulated alpha leaves the colour sums as they are, which also avoids
                    // dividing by zero.
                    r = accumRed;
                    g = accumGreen;
                    b = accumBlue;
                }
                // scale 16-bit samples down to 8 bits (1/257)
                final int R = floatToInt(r * 0.0038910506F + 0.5f);
                final int G = floatToInt(g * 0.0038910506F + 0.5f);
                final int B = floatToInt(b * 0.0038910506F + 0.5f);
                final int A = floatToInt(accumAlpha * 0.0038910506F + 0.5f);
                // Un-premultiplying can push a channel above full scale when colour exceeds alpha,
                // so the 8-bit result is clamped to 255.
                final int rgba = R < 0x100 ? R : 0xFF, rgbb = G < 0x100 ? G : 0xFF;
                final int rgbc = B < 0x100 ? B : 0xFF, rgbd = A < 0x100 ? A : 0xFF;
                // Packs as 0xAARRGGBB, alpha in the top byte.
                final int rgb0 = (rgbd << 24) | (rgba << 16);
                final int rgb1 = rgb0 | (rgbb << 8);
                final int rgb = rgb1 | rgbc;
                // elements[0] is a shared write cursor into the target, advanced one int per pixel
                // so the next row continues where this one stopped.
                pixelData[elements[0]++] = rgb;
                offset += pixelStride;
            }
            // Sums are written back so the next call on the same row continues the differencing
            // from the last pixel.
            redSum = accumRed;
            greenSum = accumGreen;
            blueSum = accumBlue;
            alphaSum = accumAlpha;
        }
        /**
         * Same reading and summing as decodeSegment with no output; the loops must stay identical
         * so rows after a skip keep the right sums.
         */
        @Override
        protected final void onRowBuffered(final byte[] pixels, int offset, final int length, final int pixelCount) {
            final boolean littleEndian = this.littleEndian;
            int accumRed = redSum, accumGreen = greenSum, accumBlue = blueSum;
            int accumAlpha = alphaSum;
            for (int sample = 0 ; sample < pixelCount ; ++sample ) {
                final int red, green, blue, alpha;
                if (littleEndian) {
                    red = (pixels[offset    ] & 0xff) | ((pixels[offset + 1] & 0xff) << 8);
                    green = (pixels[offset + 2] & 0xff) | ((pixels[offset + 3] & 0xff) << 8);
                    blue = (pixels[offset + 4] & 0xff) | ((pixels[offset + 5] & 0xff) << 8);
                    alpha = (pixels[offset + 6] & 0xff) | ((pixels[offset + 7] & 0xff) << 8);
                } else {
                    red = ((pixels[offset    ] & 0xff) << 8) | (pixels[offset + 1] & 0xff);
                    green = ((pixels[offset + 2] & 0xff) << 8) | (pixels[offset + 3] & 0xff);
                    blue = ((pixels[offset + 4] & 0xff) << 8) | (pixels[offset + 5] & 0xff);
                    alpha = ((pixels[offset + 6] & 0xff) << 8) | (pixels[offset + 7] & 0xff);
                }
                accumRed = accumRed + red  & 0xFFFF;
                accumGreen = accumGreen + green & 0xFFFF;
                accumBlue = accumBlue + blue & 0xFFFF;
                accumAlpha = accumAlpha + alpha & 0xFFFF;
                offset += pixelStride;
            }
            redSum = accumRed;
            greenSum = accumGreen;
            blueSum = accumBlue;
            alphaSum = accumAlpha;
        }
        /**
         * Running 16-bit sums per channel; onRowStarted clears them and both decode paths save
         * them after each call.
         */
        private int blueSum;
        private int redSum;
        private int greenSum;
        private int alphaSum;
        /**
         * Byte step between pixels; eight bytes are read from each.
         */
        private final int pixelStride;
        private final boolean littleEndian;
    }
    /**
     * Same differencing and un-premultiplying as Rgba16ToArgbPredictor2, but keeps full 16-bit
     * precision and packs into a long.
     */
    static final class Rgba16ToLongPredictor extends PixelRowDecoder {
        /**
         * Byte-order value 0x4949 selects little-endian; the second and third arguments become
         * width and height.
         */
        public Rgba16ToLongPredictor(final int bpp, final int w, final int h, final Rect2 offsets, final int tag) {
            super(bpp, w, h, offsets);
            pixelStride = bpp / 8;
            // 0x4949 is the "II" (little-endian) byte-order mark
            littleEndian = tag == 0x4949;
        }
        @Override
        protected final void onRowStarted() {
            // Clears all four sums at each row start.
            alphaSum = 0x0;
            redSum = 0x0;
            greenSum = 0x0;
            blueSum = 0x0;
        }
        /**
         * Same reconstruction and un-premultiplying as Rgba16ToArgbPredictor2, but the output
         * keeps 16 bits per channel, so no scaling to 8 bits is done.
         */
        @Override
        protected final void decodeSegment(final Object target, final int[] elements, final byte[] pixels, int offset, final int length, final int pixelCount) {
            // The output must be a long array.
            final long[] pixelData = cast(target, long[].class);
            int accumRed = redSum, accumGreen = greenSum, accumBlue = blueSum;
            int accumAlpha = alphaSum;
            final boolean littleEndian = this.littleEndian;
            for (int sample = 0 ; sample < pixelCount ; ++sample ) {
                final int red, green, blue, alpha;
                if (littleEndian) {
                    red = (pixels[offset   ] & 0xff) | ((pixels[offset + 1] & 0xff) << 8);
                    green = (pixels[offset + 2] & 0xff) | ((pixels[offset + 3] & 0xff) << 8);
                    blue = (pixels[offset + 4] & 0xff) | ((pixels[offset + 5] & 0xff) << 8);
                    alpha = (pixels[offset + 6] & 0xff) | ((pixels[offset + 7] & 0xff) << 8);
                } else {
                    red = ((pixels[offset   ] & 0xff) << 8) | (pixels[offset + 1] & 0xff);
                    green = ((pixels[offset + 2] & 0xff) << 8) | (pixels[offset + 3] & 0xff);
                    blue = ((pixels[offset + 4] & 0xff) << 8) | (pixels[offset + 5] & 0xff);
                    alpha = ((pixels[offset + 6] & 0xff) << 8) | (pixels[offset + 7] & 0xff);
                }
                accumRed = accumRed + red  & 0xFFFF;
                accumGreen = accumGreen + green & 0xFFFF;
                accumBlue = accumBlue + blue & 0xFFFF;
                accumAlpha = accumAlpha + alpha & 0xFFFF;
                final int r, g, b;
                // Zero alpha leaves the colour sums as they are and avoids the division.
                if (accumAlpha != 0x0) {
                    final float scale = 65535.0f / accumAlpha;
                    r = doubleToInt(accumRed * scale + 0.5D);
                    g = doubleToInt(accumGreen * scale + 0.5D);
                    b = doubleToInt(accumBlue * scale + 0.5D);
                } else {
                    r = accumRed;
                    g = accumGreen;
                    b = accumBlue;
                }
                // Clamped to 0xFFFF so each channel fits its 16-bit slot and cannot spill into the
                // neighbouring channel.
                final int R = r < 0x10000 ? r : 0xFFFF, G = g < 0x10000 ? g : 0xFFFF;
                final int B = b < 0x10000 ? b : 0xFFFF;
                // Packs as 0xAAAARRRRGGGGBBBB; alpha needs no clamp because the mask above keeps
                // it at 0xFFFF or below.
                final long rgba = ((long)accumAlpha) << 48;
                final long rgb0 = rgba | (((long)R) << 32);
                final long rgb1 = rgb0 | (((long)G) << 16);
                final long rgb = rgb1 | B;
                pixelData[elements[0]++] = rgb;
                offset += pixelStride;
            }
            redSum = accumRed;
            greenSum = accumGreen;
            blueSum = accumBlue;
            alphaSum = accumAlpha;
        }
        /**
         * Advances the sums over skipped pixels without writing; the arithmetic matches
         * decodeSegment once masked.
         */
        @Override
        protected final void onRowBuffered(final byte[] pixels, int offset, final int length, final int pixelCount) {
            final boolean littleEndian = this.littleEndian;
            int accumRed = redSum, accumGreen = greenSum, accumBlue = blueSum;
            int accumAlpha = alphaSum;
            for (int sample = 0 ; sample < pixelCount ; ++sample ) {
                // Cast to short makes a negative value for samples of 0x8000 and above, but the &
                // 0xFFFF in the sum brings the result back into the same range as fillRow.
                final short red, green, blue, alpha;
                if (littleEndian) {
                    red = (short)((pixels[offset    ] & 0xff) | ((pixels[offset + 1] & 0xff) << 8));
                    green = (short)((pixels[offset + 2] & 0xff) | ((pixels[offset + 3] & 0xff) << 8));
                    blue = (short)((pixels[offset + 4] & 0xff) | ((pixels[offset + 5] & 0xff) << 8));
                    alpha = (short)((pixels[offset + 6] & 0xff) | ((pixels[offset + 7] & 0xff) << 8));
                } else {
                    red = (short)(((pixels[offset    ] & 0xff) << 8) | (pixels[offset + 1] & 0xff));
                    green = (short)(((pixels[offset + 2] & 0xff) << 8) | (pixels[offset + 3] & 0xff));
                    blue = (short)(((pixels[offset + 4] & 0xff) << 8) | (pixels[offset + 5] & 0xff));
                    alpha = (short)(((pixels[offset + 6] & 0xff) << 8) | (pixels[offset + 7] & 0xff));
                }
                accumRed = accumRed + red  & 0xFFFF;
                accumGreen = accumGreen + green & 0xFFFF;
                accumBlue = accumBlue + blue & 0xFFFF;
                accumAlpha = accumAlpha + alpha & 0xFFFF;
                offset += pixelStride;
            }
            redSum = accumRed;
            greenSum = accumGreen;
            blueSum = accumBlue;
            alphaSum = accumAlpha;
        }
        private int blueSum;
        private int redSum;
        private int greenSum;
        private int alphaSum;
        private final int pixelStride;
        private final boolean littleEndian;
    }
    /**
     * 8-bit RGBA variant of the differencing predictor; the sums wrap mod 256.
     */
    static final class Rgba8Predictor extends PixelRowDecoder {
        /**
         * The second and third arguments become width and height; four bytes are read per pixel.
         */
        public Rgba8Predictor(final int bpp, final int w, final int h, final Rect2 offsets) {
            super(bpp, w, h, offsets);
            pixelStride = bpp / 8;
        }
        /**
         * Byte step between pixels, e.g. 4 at 32 bits.
         */
        private final int pixelStride;
        @Override
        protected final void onRowStarted() {
            // Clears the sums at each row start.
            alphaSum = 0x0;
            redSum = 0x0;
            greenSum = 0x0;
            blueSum = 0x0;
        }
        @Override
        protected final void decodeSegment(final Object target, final int[] elements, final byte[] pixels, final int offset, final int length, final int pixelCount) {
            final int[] pixelData = cast(target, int[].class);
            // The sums are stored as signed bytes, so they are masked back to 0..255 before use.
            int accumRed = redSum & 0xff, accumGreen = greenSum & 0xff, accumBlue = blueSum & 0xff;
            int accumAlpha = alphaSum & 0xff;
            // basePos walks the input while offset stays fixed, so the pixel step is applied only
            // through basePos.
            for (int sample = 0, basePos = offset; sample < pixelCount ; ++sample, basePos += pixelStride) {
                final int red = pixels[basePos    ] & 0xff;
                final int green = pixels[basePos + 1] & 0xff;
                final int blue = pixels[basePos + 2] & 0xff;
                final int alpha = pixels[basePos + 3] & 0xff;
                accumRed = accumRed + red  & 0xff;
                accumGreen = accumGreen + green & 0xff;
                accumBlue = accumBlue + blue & 0xff;
                accumAlpha = accumAlpha + alpha & 0xff;
                // Unlike the 16-bit variants, zero alpha gives a scale of 0 here, so every colour
                // channel becomes 0 rather than being passed through.
                final double scale = (accumAlpha != 0x0) ? 255.0d / accumAlpha : 0.0d;
                // With red 64 and alpha 128, this gives 64 * 255 / 128 + 0.5, truncated to 128.
                int r = doubleToInt(accumRed * scale + 0.5D);
                int g = doubleToInt(accumGreen * scale + 0.5D);
                int b = doubleToInt(accumBlue * scale + 0.5D);
                // Colour larger than alpha would otherwise exceed 255 and corrupt the neighbouring
                // byte of the packed int.
                if (r > 0xFF) {
                    r = 0xFF;
                }
                if (g > 0xFF) {
                    g = 0xFF;
                }
                if (b > 0xFF) {
                    b = 0xFF;
                }
                // Alpha is already 0..255 from the mask, so it needs no clamp.
                final int rgba = accumAlpha << 24;
                final int rgb0 = rgba | (r << 16);
                final int rgb1 = rgb0 | (g << 8);
                final int rgb = rgb1 | b;
                pixelData[elements[0]++] = rgb;
            }
            // Narrowing to byte keeps the low 8 bits; the & 0xff on the next read restores the
            // unsigned value.
            redSum = (byte)accumRed;
            greenSum = (byte)accumGreen;
            blueSum = (byte)accumBlue;
            alphaSum = (byte)accumAlpha;
        }
        @Override
        protected final void onRowBuffered(final byte[] pixels, int offset, final int length, final int pixelCount) {
            // Advances the sums over pixels that are not written, keeping later pixels decoded
            // correctly.
            int accumRed = redSum & 0xff, accumGreen = greenSum & 0xff, accumBlue = blueSum & 0xff;
            int accumAlpha = alphaSum & 0xff;
            for (int sample = 0 ; sample < pixelCount ; ++sample ) {
                final int red = pixels[offset    ] & 0xff;
                final int green = pixels[offset + 1] & 0xff;
                final int blue = pixels[offset + 2] & 0xff;
                final int alpha = pixels[offset + 3] & 0xff;
                accumRed = accumRed + red  & 0xff;
                accumGreen = accumGreen + green & 0xff;
                accumBlue = accumBlue + blue & 0xff;
                accumAlpha = accumAlpha + alpha & 0xff;
                offset += pixelStride;
            }
            redSum = (byte)accumRed;
            greenSum = (byte)accumGreen;
            blueSum = (byte)accumBlue;
            alphaSum = (byte)accumAlpha;
        }
        /**
         * Running channel values as signed bytes, masked with 0xff whenever loaded.
         */
        private byte alphaSum, greenSum, blueSum, redSum;
    }
    /**
     * No differencing: each pixel is decoded on its own, so it keeps no state between calls and
     * has no reset.
     */
    static final class Rgba16ToLongNormalizer extends PixelRowDecoder {
        /**
         * Byte-order value 0x4949 selects little-endian; the second and third arguments become
         * width and height.
         */
        public Rgba16ToLongNormalizer(final int bpp, final int w, final int h, final Rect2 offsets, final int tag) {
            super(bpp, w, h, offsets);
            pixelStride = bpp / 8;
            // 0x4949 is the "II" (little-endian) byte-order mark
            littleEndian = tag == 0x4949;
        }
        /**
         * Un-premultiplies each 16-bit pixel on its own and packs it into a long.
         */
        @Override
        protected final void decodeSegment(final Object target, final int[] elements, final byte[] pixels, final int offset, final int length, final int pixelCount) {
            // Plain cast, so a target that is not a long[] fails with ClassCastException.
            final long[] pixelData = (long[])target;
            final boolean littleEndian = this.littleEndian;
            for (int sample = 0, basePos = offset ; sample < pixelCount ; ++sample, basePos += pixelStride) {
                final int red, green, blue, alpha;
                if (littleEndian) {
                    red = (pixels[basePos    ] & 0xff) | ((pixels[basePos + 1] & 0xff) << 8);
                    green = (pixels[basePos + 2] & 0xff) | ((pixels[basePos + 3] & 0xff) << 8);
                    blue = (pixels[basePos + 4] & 0xff) | ((pixels[basePos + 5] & 0xff) << 8);
                    alpha = (pixels[basePos + 6] & 0xff) | ((pixels[basePos + 7] & 0xff) << 8);
                } else {
                    red = ((pixels[basePos    ] & 0xff) << 8) | (pixels[basePos + 1] & 0xff);
                    green = ((pixels[basePos + 2] & 0xff) << 8) | (pixels[basePos + 3] & 0xff);
                    blue = ((pixels[basePos + 4] & 0xff) << 8) | (pixels[basePos + 5] & 0xff);
                    alpha = ((pixels[basePos + 6] & 0xff) << 8) | (pixels[basePos + 7] & 0xff);
                }
                final int r, g, b;
                // Un-premultiplies this pixel alone. With green 1000 and alpha 65535, the scale is
                // 1 and green stays 1000.
                if (alpha != 0x0) {
                    final float scale = 65535.0f / alpha;
                    r = doubleToInt(red * scale + 0.5D);
                    g = doubleToInt(green * scale + 0.5D);
                    b = doubleToInt(blue * scale + 0.5D);
                } else {
                    r = red;
                    g = green;
                    b = blue;
                }
                // Clamped so each channel stays inside its 16-bit field of the packed long.
                final int R = r < 0x10000 ? r : 0xFFFF, G = g < 0x10000 ? g : 0xFFFF;
                final int B = b < 0x10000 ? b : 0xFFFF;
                // Layout is 0xAAAARRRRGGGGBBBB, the same as Rgba16ToLongPredictor.
                final long rgba = ((long)alpha) << 48;
                final long rgb0 = rgba | (((long)R) << 32);
                final long rgb1 = rgb0 | (((long)G) << 16);
                final long rgb = rgb1 | B;
                pixelData[elements[0]++] = rgb;
            }
        }
        /**
         * Byte step between pixels; eight bytes are read from each.
         */
        private final int pixelStride;
        private final boolean littleEndian;
    }
    protected boolean ready;
    private int position;

    /**
     * Lab decoder whose three bands are delta-coded against the previous pixel of the row.
     */
    static final class DeltaRgbDecoder2
            extends LabDecoder {
        /**
         * Running byte sums of the three bands. prevR holds L as the raw sum before rescaling,
         * prevG holds a and prevB holds b.
         */
        private byte prevB;
        private byte prevG;
        private byte prevR;

        /**
         * The second and third arguments become width and height; the pixel step comes from
         * LabDecoder.
         */
        public DeltaRgbDecoder2(int bitsPerPixel, int width, int height, Rect2 layout) {
            super(bitsPerPixel, width, height, layout);
        }

        @Override
        protected final void onRowStarted() {
            // Clears the three sums at each row start.
            prevR = 0;
            prevG = 0;
            prevB = 0;
        }

        @Override
        protected final void decodeSegment(Object output, int[] outIndex,
                                        byte[] data, int offset,
                                        int dataIdx, int pixelCount) {
            // Each band is a running sum modulo 256 that continues from the last pixel of the
            // previous call, so rows must arrive in order. For example, a stored red of 250 plus a
            // delta of 10 gives 4.
            int[] pixels = Conversions.cast(output, int[].class);
            int deltaRed = prevR & 255;
            // curB holds the running a band and curA the running b band, loaded from prevG and
            // prevB.
            byte curB = prevG;
            byte curA = prevB;
            for (int i = 0; i < pixelCount; i++) {
                deltaRed = (byte) ((data[offset] & 255) + deltaRed) & 255;
                // L is rescaled from 0..255 to 0..100 and rounded by adding 0.5. For example, 128
                // gives 50.2 + 0.5 = 50.7 before conversion. The unscaled sum stays in deltaRed,
                // so the next delta builds on raw bytes.
                byte redByte = Conversions.doubleToByteSafe(((double) deltaRed * 100.0D / 255.0D) + 0.5D);
                // The a and b sums stay as bytes and reach labToArgb as signed values in
                // -128..127.
                curB = (byte) ((data[offset + 1] & 255) + (curB & 255));
                curA = (byte) ((data[offset + 2] & 255) + (curA & 255));
                // The rescaled L and the signed a and b sums are widened to double for the colour
                // conversion.
                int argb = super.labToArgb(redByte, (double) curB, (double) curA);
                offset += bytesPerPixel;
                pixels[outIndex[0]++] = argb;
            }
            // The last pixel's sums are saved here so the next row or chunk continues the same
            // delta chain.
            prevR = (byte) deltaRed;
            prevG = curB;
            prevB = curA;
        }

        @Override
        protected final void onRowBuffered(byte[] data, int offset, int dataIdx, int pixelCount) {
            // All three bands are summed as raw unsigned bytes, the same as decodeSegment before
            // it rescales L, so both paths leave the same sums.
            int accR = prevR & 255;
            int accG = prevG & 255;
            int accB = prevB & 255;
            for (int i = 0; i < pixelCount; i++) {
                accR = (data[offset] & 255) + accR & 255;
                accG = (data[offset + 1] & 255) + accG & 255;
                accB = (data[offset + 2] & 255) + accB & 255;
                offset += bytesPerPixel;
            }
            prevR = (byte) accR;
            prevG = (byte) accG;
            prevB = (byte) accB;
        }
    }

    /**
     * Turns 8-bit L*a*b* pixels into opaque ARGB ints. bytesPerPixel is taken from bitsPerPixel,
     * so any extra bytes per pixel are skipped.
     */
    static class LabDecoder
            extends PixelRowDecoder {
        /**
         * XYZ values from the most recent labToArgb call; each call replaces them.
         */
        private double[] labValues;
        /**
         * Byte step between pixels, e.g. 4 at 32 bits, so a fourth byte is skipped.
         */
        protected final int bytesPerPixel;

        // --- L*a*b / Delta 系列 ---

        public LabDecoder(int bitsPerPixel, int width, int height, Rect2 layout) {
            // The second and third arguments become width and height.
            super(bitsPerPixel, width, height, layout);
            bytesPerPixel = bitsPerPixel / 8;
        }

        /**
         * Converts each pixel independently, with no state kept between calls.
         */
        @Override
        protected void decodeSegment(Object output, int[] outIndex,
                                  byte[] data, int offset,
                                  int dataIdx, int pixelCount) {
            // outIndex is a one-element cursor shared with the caller and advanced once per pixel
            // written.
            int[] pixels = Conversions.cast(output, int[].class);
            for (int i = 0; i < pixelCount; i++) {
                // The scaled L is written back into the input buffer, so the same bytes must not
                // be decoded twice. For example, 255 becomes 100.5 before conversion.
                data[offset] = Conversions.doubleToByteSafe(((double) (data[offset] & 255) * 100.0D / 255.0D) + 0.5D);
                // Copies L, a and b out of the input so they can be passed on as three bytes.
                byte[] labSlice = new byte[3];
                System.arraycopy(data, offset, labSlice, 0, 3);
                // a and b are passed as signed bytes.
                int argb = labToArgb(labSlice[0], labSlice[1], labSlice[2]);
                offset += bytesPerPixel;
                pixels[outIndex[0]++] = argb;
            }
        }

        /**
         * Converts L*a*b* through XYZ to sRGB and returns an opaque ARGB int. Channels are clamped
         * to 0..255, and alpha is always 0xFF.
         */
        protected final int labToArgb(double lightness, double aStar, double bStar) {
            // Converts L*a*b* to XYZ with the CIE inverse formula, then to sRGB. With L 100, a 0
            // and b 0, var_Y is 1, so Y = 100, X = 95.047 and Z = 108.883. The matrix then gives r
            // ≈ 1.0, and the transfer curve gives 1.0, so the result is opaque white, 0xFFFFFFFF.
            double var_Y = (lightness + 16) / 116;
            double var_X = aStar / 500 + var_Y;
            double var_Z = var_Y - bStar / 200;

            double var_scaled_Y = Math.pow(var_Y, 3);
            // Above the 0.008856 threshold the cube is used. Below it the inverse uses the linear
            // segment (t - 16/116) / 7.787.
            if (!(var_scaled_Y > 0.008856)) {
                double var_scaled_Y2 = (var_Y - 16.0d / 116);
                var_scaled_Y = var_scaled_Y2 / 7.787;
            }

            double var_scaled_Z = Math.pow(var_Z, 3);
            if (!(var_scaled_Z > 0.008856)) {
                var_scaled_Z = (var_Z - 16.0d / 116);
                var_scaled_Z = var_scaled_Z / 7.787;
            }

            double var_scaled_X = Math.pow(var_X, 3);
            if (!(var_scaled_X > 0.008856)) {
                double var_X2 = (var_X - 16 / 116.0d);
                var_scaled_X = var_X2 / 7.787;
            }

            // The reference white is D65, scaled so that Y = 100.
            double refX = 95.047;
            double refY = 100.000;
            double refZ = 108.883;
            double[] xyz = new double[3];
            xyz[0] = var_scaled_X * refX;
            xyz[1] = var_scaled_Y * refY;
            xyz[2] = var_scaled_Z * refZ;
            // The XYZ triple is kept in a field and read straight back, so labValues always holds
            // the last pixel converted.
            this.labValues = xyz;
            double X = labValues[0];
            double Y = labValues[1];
            double Z = labValues[2];
            // The matrix below expects XYZ on a 0..1 scale, so the 0..100 values are divided
            // first.
            X = X / 100;
            Y = Y / 100;
            Z = Z / 100;
            // This is the standard linear-RGB matrix from XYZ to sRGB, applied after dividing XYZ
            // by 100.
            double r = X * 3.2406 + -1.5372 * Y + -0.4986 * Z;
            double g = X * -0.9689 + 1.8758 * Y + 0.0415 * Z;
            double b = X * 0.0557 + Y * -0.204 + Z * 1.057;
            // This is the sRGB transfer curve: exponent 1/2.4 above 0.0031308 and linear 12.92
            // below it.
            r = (r > 0.0031308) ? 1.055 * (MathUtils.power(r, 0.41666666666666666629)) - 0.055 : 12.92 * r;
            g = (g > 0.0031308) ? 1.055 * (MathUtils.power(g, 0.41666666666666666629)) - 0.055 : 12.92 * g;
            b = (b > 0.0031308) ? 1.055 * (MathUtils.power(b, 0.41666666666666666629)) - 0.055 : 12.92 * b;
            // The transfer curve gives 0..1 for in-gamut colours, so multiplying by 255 brings
            // them to byte range.
            double var_R = r * 255;
            double var_G = g * 255;
            double var_B = b * 255;
            double red;
            red = var_R;
            double greed;
            double blue;
            greed = var_G;
            blue = var_B;

            // Out-of-gamut values fall outside 0..255 and are clamped before packing, so
            // neighbouring channels are not corrupted by overflow.
            if (red >= 0xFF) {
                red = 0xFF;
            }
            if (greed >= 0xFF) {
                greed = 0xFF;
            }
            if (blue >= 0xFF) {
                blue = 0xFF;
            }
            if (red < 0.0) {
                red = 0.0;
            }
            if (greed < 0.0) {
                greed = 0.0;
            }
            if (blue < 0.0) {
                blue = 0.0;
            }
            // Packed with full alpha in the top byte.
            return 0xFF000000 | (Conversions.doubleToInt(red) << 16)
                    | (Conversions.doubleToInt(greed) << 8)
                    | Conversions.doubleToInt(blue);
        }
    }

    /**
     * This is the L*a*b* decoding for data that first passes through a ByteTransform. The filter
     * owns its own state and also decides how far each pixel advances.
     */
    static final class FilteredLabDecoder
            extends PixelRowDecoder {
        /**
         * Turns raw bits into three bytes per pixel (L, a, b) and keeps its own bit position and
         * any running sums.
         */
        private final ByteTransform filter;
        /**
         * XYZ values of the most recent pixel, replaced on every pixel.
         */
        private double[] labValues;

        /**
         * The second and third arguments become width and height.
         */
        public FilteredLabDecoder(int bitsPerPixel, int width, int height, Rect2 layout,
                                  ByteTransform filter) {
            super(bitsPerPixel, width, height, layout);
            this.filter = filter;
        }

        @Override
        protected final void onRowStarted() {
            // The filter's state must be cleared at the same points where the delta decoders clear
            // theirs.
            filter.reset();
        }

        /**
         * Converts each pixel separately; the bit offset argument is not passed to the filter,
         * which starts from the bit position it saved itself.
         */
        @Override
        protected final void decodeSegment(Object output, int[] outIndex,
                                        byte[] data, int offset,
                                        int dataIdx, int pixelCount) {
            int[] pixels = Conversions.cast(output, int[].class);
            for (int i = 0; i < pixelCount; i++) {
                // The offset is passed in a one-element array, so that filter.decode can report
                // how many input bytes it consumed. The next pixel starts from that value.
                int[] wrapped = new int[]{offset};
                byte[] transformed = filter.decode(data, wrapped);
                offset = wrapped[0];
                // L is multiplied by 100 and divided by 255 on the next line, so 255 becomes 100.5
                // before conversion.
                double l = (double) (transformed[0] & 255) * 100.0D;
                // This is the same 0..255 to 0..100 scaling of L as in LabDecoder, applied to the
                // filter's output rather than to the input buffer.
                transformed[0] = Conversions.doubleToByteSafe((l / 255.0D) + 0.5D);

                // L*a*b* -> XYZ -> sRGB, done inline for each filtered pixel.
                double var_Y = (transformed[0] + 16) / 116.0;
                double var_X = transformed[1] / 500.0 + var_Y;
                double var_Z = var_Y - transformed[2] / 200.0;

                double var_scaled_Y = Math.pow(var_Y, 3);
                if (!(var_scaled_Y > 0.008856)) {
                    var_scaled_Y = (var_Y - 16.0 / 116) / 7.787;
                }
                double var_scaled_Z = Math.pow(var_Z, 3);
                if (!(var_scaled_Z > 0.008856)) {
                    var_scaled_Z = (var_Z - 16.0 / 116) / 7.787;
                }
                double var_scaled_X = Math.pow(var_X, 3);
                if (!(var_scaled_X > 0.008856)) {
                    var_scaled_X = (var_X - 16.0 / 116) / 7.787;
                }

                // Same reference white and steps as labToArgb; the two conversions must be changed
                // together to give matching colours.
                double refX = 95.047, refY = 100.000, refZ = 108.883;
                double[] xyz = new double[3];
                xyz[0] = var_scaled_X * refX;
                xyz[1] = var_scaled_Y * refY;
                xyz[2] = var_scaled_Z * refZ;
                labValues = xyz;

                double X = xyz[0] / 100.0;
                double Y = xyz[1] / 100.0;
                double Z = xyz[2] / 100.0;
                double r = X * 3.2406 + -1.5372 * Y + -0.4986 * Z;
                double g = X * -0.9689 + 1.8758 * Y + 0.0415 * Z;
                double b = X * 0.0557 + Y * -0.204 + Z * 1.057;
                r = (r > 0.0031308) ? 1.055 * (MathUtils.power(r, 0.41666666666666666629)) - 0.055 : 12.92 * r;
                g = (g > 0.0031308) ? 1.055 * (MathUtils.power(g, 0.41666666666666666629)) - 0.055 : 12.92 * g;
                b = (b > 0.0031308) ? 1.055 * (MathUtils.power(b, 0.41666666666666666629)) - 0.055 : 12.92 * b;
                double red = r * 255;
                double greed = g * 255;
                double blue = b * 255;
                if (red >= 0xFF) red = 0xFF;
                if (greed >= 0xFF) greed = 0xFF;
                if (blue >= 0xFF) blue = 0xFF;
                if (red < 0) red = 0;
                if (greed < 0) greed = 0;
                if (blue < 0) blue = 0;
                // Packed with alpha fixed at 0xFF.
                pixels[outIndex[0]++] = 0xFF000000 | (Conversions.doubleToInt(red) << 16)
                        | (Conversions.doubleToInt(greed) << 8)
                        | Conversions.doubleToInt(blue);
            }
        }

        /**
         * Passes the byte offset, bit offset and pixel count so the filter steps past skipped
         * pixels.
         */
        @Override
        protected final void onRowBuffered(byte[] data, int offset, int dataIdx, int pixelCount) {
            // Lets the filter consume pixels that are not decoded, so that its state stays in step
            // with the data.
            filter.fill(data, offset, dataIdx, pixelCount);
        }
    }

    /**
     * Reads five bytes per pixel, with byte 4 acting as alpha, so bytesPerPixel must be at least
     * 5.
     */
    static class PremultipliedDecoder
            extends PixelRowDecoder {
        /**
         * Byte step between pixels; five bytes are read, so it must be at least 5.
         */
        protected final int bytesPerPixel;
        // When set, the four bands are packed as they are; otherwise they are
        // inverted, scaled by the fifth band and packed with it as alpha.
        private ByteArraySource alphaMode = null;

        // --- Premultiplied / ARGB 系列 ---

        public PremultipliedDecoder(ByteArraySource alphaMode, int bitsPerPixel, int width, int height, Rect2 layout) {
            // The second and third arguments become width and height.
            super(bitsPerPixel, width, height, layout);
            bytesPerPixel = bitsPerPixel / 8;
            this.alphaMode = alphaMode;
        }

        /**
         * Converts each pixel on its own with no state.
         */
        @Override
        protected void decodeSegment(Object output, int[] outIndex,
                                  byte[] data, int offset,
                                  int dataIdx, int pixelCount) {
            // A plain cast, so the output must be an int array.
            int[] pixels = (int[]) output;
            if (alphaMode != null) {
                for (int i = 0; i < pixelCount; i++) {
                    // When the fifth byte is zero, the stored value is the constant 0xFF.
                    // Otherwise the four leading bytes are packed from high to low.
                    if ((data[offset + 4] & 0xFF) == 0) {
                        pixels[outIndex[0]++] = 0xFF;
                    } else {
                        // The four leading bytes are packed from the top byte down, without any
                        // colour arithmetic.
                        int r = (data[offset] & 0xFF) << 24
                                | (data[offset + 1] & 0xFF) << 16
                                | (data[offset + 2] & 0xFF) << 8
                                | data[offset + 3] & 0xFF;
                        pixels[outIndex[0]++] = r;
                    }
                    offset += bytesPerPixel;
                }
            } else {
                for (int i = 0; i < pixelCount; i++) {
                    // Byte 4 serves as alpha in this branch.
                    int alpha = data[offset + 4] & 0xFF;
                    int argb;
                    // Zero alpha yields a fully transparent black pixel and avoids dividing by
                    // zero.
                    if (alpha == 0) {
                        argb = 0;
                    } else {
                        // The first three bands are read as unsigned bytes before they are
                        // inverted.
                        int red = data[offset] & 0xFF;
                        int green = data[offset + 1] & 0xFF;
                        int blue = data[offset + 2] & 0xFF;
                        // The fourth band is inverted and used as a shared factor. Each colour
                        // band is inverted, multiplied by that factor and divided by alpha. For
                        // example, red 55, fourth band 55 and alpha 200 give 200 * 200 / 200 =
                        // 200.
                        int na = 255 - (data[offset + 3] & 0xFF);
                        int prg = (255 - red) * na / alpha;
                        int prgr = (255 - green) * na / alpha;
                        int prb = (255 - blue) * na / alpha;
                        // Dividing by a small alpha can push values above 255, so each channel is
                        // capped before packing.
                        if (prg > 0xFF) {
                            prg = 0xFF;
                        }
                        if (prgr > 0xFF) {
                            prgr = 0xFF;
                        }
                        if (prb > 0xFF) {
                            prb = 0xFF;
                        }
                        // Alpha goes in the top byte. Here red is reused to hold the packed
                        // result.
                        red = alpha << 24 | prg << 16 | prgr << 8 | prb;
                        argb = red;
                    }
                    pixels[outIndex[0]++] = argb;
                    offset += bytesPerPixel;
                }
            }
        }
    }

    /**
     * Delta-coded variant of {@link PremultipliedDecoder}: each band accumulates onto
     * the previous pixel's value.
     */
    static final class DeltaArgbDecoder
            extends PremultipliedDecoder {
        /**
         * Running byte sums for the five bands. prevA is updated only on the path without
         * alphaMode2 and by onRowBuffered.
         */
        private byte prevA;
        private byte prevB;
        private byte prevR;
        private byte prevG;
        private byte prevFourth;
        /**
         * Kept here because the copy in PremultipliedDecoder is private.
         */
        private ByteArraySource alphaMode2;

        /**
         * Hands the mode to the base class and keeps its own reference for the branch test.
         */
        public DeltaArgbDecoder(ByteArraySource alphaMode, int bitsPerPixel, int width, int height, Rect2 layout) {
            super(alphaMode, bitsPerPixel, width, height, layout);
            alphaMode2 = alphaMode;
        }

        @Override
        protected final void onRowStarted() {
            // Clears all five sums at each row start.
            prevFourth = 0;
            prevR = 0;
            prevG = 0;
            prevB = 0;
            prevA = 0;
        }

        /**
         * Rebuilds all bands as running sums modulo 256, then packs them directly or
         * un-premultiplies them, depending on alphaMode2.
         */
        @Override
        protected final void decodeSegment(Object output, int[] outIndex,
                                        byte[] data, int offset,
                                        int dataIdx, int pixelCount) {
            int[] pixels = (int[]) output;
            // The sums are loaded as unsigned values so the additions below wrap correctly.
            int accR = prevR & 255;
            int accG = prevG & 255;
            int accB = prevB & 255;
            // All sums wrap modulo 256, matching the byte-wide state fields.
            int accFourth = prevFourth & 255;
            // The direct-pack branch reads four bytes per pixel but still steps by the whole pixel
            // size.
            if (alphaMode2 != null) {
                for (int ii = 0; ii < pixelCount; ii++) {
                    accR = (data[offset] & 255) + accR & 255;
                    accG = (data[offset + 1] & 255) + accG & 255;
                    accB = (data[offset + 2] & 255) + accB & 255;
                    accFourth = (data[offset + 3] & 255) + accFourth & 255;
                    // In this branch the four accumulated bands are packed directly, and the fifth
                    // byte is not read.
                    pixels[outIndex[0]++] = accR << 24 | accG << 16 | accB << 8 | accFourth;
                    offset += bytesPerPixel;
                }
            } else {
                // The alpha sum is loaded only in this branch, and its state is saved at the end
                // of this branch.
                int accA = prevA & 255;
                for (int i = 0; i < pixelCount; i++) {
                    accR = (data[offset] & 255) + accR & 255;
                    accG = (data[offset + 1] & 255) + accG & 255;
                    accB = (data[offset + 2] & 255) + accB & 255;
                    accFourth = (data[offset + 3] & 255) + accFourth & 255;
                    accA = (data[offset + 4] & 255) + accA & 255;
                    // A zero accumulated alpha gives a transparent zero pixel, which also guards
                    // the divisions below.
                    if (accA == 0) {
                        pixels[outIndex[0]++] = 0;
                    } else {
                        // This uses the same inversion and division as PremultipliedDecoder, but
                        // applied to the running sums. For example, R 0, fourth band 0 and alpha
                        // 255 give 255 * 255 / 255 = 255.
                        int na = 255 - accFourth;
                        int prr = (255 - accR) * na / accA;
                        int prg = (255 - accG) * na / accA;
                        int prb = (255 - accB) * na / accA;
                        if (prr > 255) {
                            prr = 255;
                        }
                        if (prg > 255) {
                            prg = 255;
                        }
                        if (prb > 255) {
                            prb = 255;
                        }
                        int target = accA << 24 | prr << 16 | prg << 8 | prb;
                        pixels[outIndex[0]++] = target;
                    }
                    offset += bytesPerPixel;
                }
                prevA = (byte) accA;
            }
            // The colour and fourth-band sums are saved in both branches, so the next call
            // continues from this pixel.
            prevR = (byte) accR;
            prevG = (byte) accG;
            prevB = (byte) accB;
            prevFourth = (byte) accFourth;
        }

        @Override
        protected final void onRowBuffered(byte[] data, int offset, int dataIdx, int pixelCount) {
            // All five sums are advanced, including alpha, whichever mode is set.
            int accR = prevR & 255;
            int accG = prevG & 255;
            int accB = prevB & 255;
            int accFourth = prevFourth & 255;
            int accA = prevA & 255;
            for (int i = 0; i < pixelCount; i++) {
                accR = (data[offset] & 255) + accR & 255;
                accG = (data[offset + 1] & 255) + accG & 255;
                accB = (data[offset + 2] & 255) + accB & 255;
                accFourth = (data[offset + 3] & 255) + accFourth & 255;
                accA = (data[offset + 4] & 255) + accA & 255;
                offset += bytesPerPixel;
            }
            prevR = (byte) accR;
            prevG = (byte) accG;
            prevB = (byte) accB;
            prevFourth = (byte) accFourth;
            prevA = (byte) accA;
        }
    }
	private boolean prepared;
	/**
	 * Decides which pair of fields createDecoder passes as the decoder width and height: bitOffset
	 * and bitsPerSample2 when set, bitsPerSample and fallbackRowStride otherwise.
	 */
	protected boolean interleaved;

	/**
	 * Picks the decoder for this image from the photometric interpretation, sample sizes,
	 * extra-sample count, predictor and format flag. format asks for long output at 16 bits per
	 * channel on the RGB path and is passed to TwoByteIndexDecoder on the 16-bit grayscale path.
	 * lut is required only for grayscale and palette. Any combination with no decoder ends in
	 * ArgumentException.
	 */
	public BitStream createDecoder(TiffDirectory buffer, int[][] lut, Rect2 imageBounds, boolean format)
	{
		// Stays null until a branch matches; the check after the switch relies on this.
		BitStream decoder = null;
		// TIFF photometric interpretation: 0/1 grayscale, 2 RGB, 3 palette, 5 separated, 6 YCbCr, 8 CIELab
		switch (buffer.getPhotometricInterpretation())
		{
			case 0:
			case 1:
			case 3:
			{
				// Grayscale and palette decoders need a lookup table. The predictor and generic
				// paths use only its first entry.
				if (lut == null)
				{
					// Thrown before any decoder is built, so a missing table is caught even when
					// the depth is unsupported.
					throw new ArgumentNullException("lut");
				}
				// Interleaved data starts at the bit offset and uses the per-sample stride.
				// Otherwise the other pair of fields is used. Every branch below makes the same
				// choice.
				var startBit = interleaved ? bitOffset : this.bitsPerSample;
				var componentStride = interleaved ? this.bitsPerSample2 : this.fallbackRowStride;
				// Sixteen-bit data is taken first. Then 1, 2, 4 and 8 bits go through the packed
				// converters, and any other depth goes through the generic converter with one
				// channel.
				if (buffer.getTotalBitsPerPixel() == 16)
				{
					// Predictor 2 is TIFF horizontal differencing, so each sample must be undone
					// against its left neighbour before conversion.
					if (buffer.getPredictor() == 2)
					{
						// The differencing decoder indexes a single flat row, so lut[0] must have
						// an entry for every 16-bit value.
						decoder = new DeltaWordIndexDecoder(buffer.getTotalBitsPerPixel(), startBit, componentStride,
								lut[0], imageBounds, buffer.getByteOrder());
					}
					else
					{
						// Gets the whole table and reads the first entry of row value for each
						// 16-bit sample.
						decoder = new TwoByteIndexDecoder(
								buffer.getTotalBitsPerPixel(), startBit, componentStride, lut, imageBounds,
								buffer.getByteOrder(), format);
					}
				}
				else if (buffer.getTotalBitsPerPixel() == 1 || buffer.getTotalBitsPerPixel() == 2
									|| buffer.getTotalBitsPerPixel() == 4 ||
								buffer.getTotalBitsPerPixel() == 8)
				{
					if (buffer.getPredictor() == 2)
					{
						// Differenced 1-, 2-, 4- or 8-bit indices index the flat row lut[0].
						decoder = new BitPackedDecoder(
								buffer.getTotalBitsPerPixel(), startBit, componentStride, lut[0], imageBounds);
					}
					else
					{
						// Each source byte selects a row of the per-byte table, which lists the
						// colour of every sample packed in that byte.
						decoder = new RowTableDecoder(
								buffer.getTotalBitsPerPixel(), startBit, componentStride, lut, imageBounds);
					}
				}
				else
				{
					// Sizes of the individual samples; only a single sample can be handled by the
					// generic path.
					var bitsPerSamples1 = buffer.getBitsPerSample();
					if (bitsPerSamples1.length == 1)
					{
						// A single channel is scaled by 1.0.
						decoder = new PalettedDecoder(
								buffer.getTotalBitsPerPixel(), startBit, componentStride, lut[0], imageBounds,
								createBuffer(buffer, bitsPerSamples1,
										new double[]
												{
														1.0
												}));
					}
					else
					{
						// A non-standard depth is accepted only with one channel. Any other
						// channel count is rejected here.
						throw new ArgumentException(
								StringUtils2.concatAll("The grayscale color converter supports only single channel. Found ",
										IntConversions.formatInt(bitsPerSamples1.length),
										" channels instead."));
					}
				}

				// The fill order is masked to 16 bits so that it is read as an unsigned short.
				decoder.skip(colorModel.getOptions().getFillOrder() & 0xFFFF);
				break;
			}
			// RGB. The format flag splits it into long output at 16 bits per channel and int ARGB
			// output for everything else.
			case 2:
			{
				// Per-sample sizes; every comparison below masks them to 16 bits.
				var bitsPerSamples = buffer.getBitsPerSample();
				var bitsPerPixel = buffer.getTotalBitsPerPixel();
				// startBit becomes the decoder width and componentStride its height.
				var startBit = interleaved ? bitOffset : this.bitsPerSample;
				var componentStride = interleaved ? this.bitsPerSample2 : this.fallbackRowStride;
				// When the flag is set, only 16-bit RGB or RGBA layouts have dedicated decoders.
				// Anything else ends in the exception below.
				if (format)
				{
					// Sample sizes are masked with 65535 because they are unsigned 16-bit values.
					if (bitsPerSamples.length == 4 && (bitsPerSamples[0] & 65535) == 16
					    && (bitsPerSamples[1] & 65535) == 16 && (bitsPerSamples[2] & 65535) == 16 &&
					    (bitsPerSamples[3] & 65535) == 16)
					{
						// In TIFF, extra sample value 1 means associated (premultiplied) alpha.
						// Value 2 means unassociated alpha, and 0 means unspecified.
						if (buffer.getExtraSamples() == 1)
						{
							if (buffer.getPredictor() == 2)
							{
								// Associated alpha with differencing: 16-bit channels are rebuilt,
								// un-premultiplied and kept at 16 bits.
								decoder = new Rgba16ToLongPredictor(bitsPerPixel, startBit, componentStride,
										imageBounds, this.buffer.getByteOrder());
							}
							else
							{
								// Associated alpha without differencing: each pixel is
								// un-premultiplied on its own.
								decoder = new Rgba16ToLongNormalizer(bitsPerPixel, startBit, componentStride,
										imageBounds, this.buffer.getByteOrder());
							}
						}
						else
						{
							if (buffer.getPredictor() == 2)
							{
								// Differencing without un-premultiplying; alpha is rebuilt like
								// the colour channels.
								decoder = new Predictor16Converter(bitsPerPixel, startBit, componentStride,
										imageBounds, this.buffer.getByteOrder());
							}
							else
							{
								// No differencing; the four samples are packed with the fourth one
								// at the top.
								decoder = new Rgba16LongPredictor(bitsPerPixel, startBit, componentStride,
										imageBounds, this.buffer.getByteOrder());
							}
						}
					}
					else if (bitsPerSamples.length == 3 && (bitsPerSamples[0] & 65535) == 16
									 && (bitsPerSamples[1] & 65535) == 16 && (bitsPerSamples[2] & 65535) == 16)
					{
						// Three 16-bit samples always get alpha 0xFFFF in the long output.
						if (buffer.getPredictor() == 2)
						{
							decoder = new Rgb16LongPredictor(bitsPerPixel, startBit,
									componentStride, imageBounds, this.buffer.getByteOrder());
						}
						else
						{
							decoder = new Rgba64Decoder(bitsPerPixel, startBit,
									componentStride,
									imageBounds, this.buffer.getByteOrder());
						}
					}

					// Reached with no decoder when the samples are not all 16 bits, or there are
					// not three or four of them.
					if (decoder == null)
					{
						String message = "Unsupported bits per sample (";

						// The message lists every sample size, for example "Unsupported bits per
						// sample (16, 8, 8).".
						for (var i = 0; i < bitsPerSamples.length; i++)
						{
							// Each size is appended as stored, without the 16-bit mask.
							message = StringUtils2.concatObject(message, bitsPerSamples[i]);
							if (i < bitsPerSamples.length - 1)
							{
								message = StringUtils2.concat(message, ", ");
							}
						}

						throw new ArgumentException(StringUtils2.concat(message, ")."));
					}
				}
				else
				{
					// Four or more samples are decoded as RGBA. Exactly three samples fall through
					// to the RGB branch.
					if (bitsPerSamples.length >= 4)
					{
						// Associated alpha needs un-premultiplying; extra-sample values 2 and 0 go
						// to the next branch, and any other value leaves the decoder null.
						if (buffer.getExtraSamples() == 1)
						{
							// The 8-bit fast path needs each of the first four samples to be 8
							// bits and whole bytes per pixel, with at least 32 bits. Extra
							// trailing samples are allowed.
							if (bitsPerPixel < 32 || bitsPerPixel % 8 != 0 ||
							    (bitsPerSamples[0] & 65535) != 8 || (bitsPerSamples[1] & 65535) != 8
							    || (bitsPerSamples[2] & 65535) != 8 || (bitsPerSamples[3] & 65535) != 8)
							{
								if (bitsPerPixel == 64 && (bitsPerSamples[0] & 65535) == 16
								    && (bitsPerSamples[1] & 65535) == 16 && (bitsPerSamples[2] & 65535) == 16
								    && (bitsPerSamples[2] & 65535) == 16)
								{
									if (buffer.getPredictor() == 2)
									{
										// 16-bit associated alpha with differencing: rebuilt,
										// un-premultiplied and scaled to 8 bits.
										decoder = new Rgba16ToArgbPredictor2(
												bitsPerPixel, startBit, componentStride, imageBounds,
												this.buffer.getByteOrder());
									}
									else
									{
										// 16-bit associated alpha without differencing: each pixel
										// is un-premultiplied and scaled to 8 bits on its own.
										decoder = new Rgba16UnpremultiplyPredictor(
												bitsPerPixel, startBit, componentStride,
												imageBounds,
												this.buffer.getByteOrder());
									}
								}
								else
								{
									// Layouts that are neither all 8-bit nor all 16-bit are
									// converted generically, using scales computed from each
									// sample size.
									decoder = new CompressedRgbaDecoder(bitsPerPixel, startBit, componentStride,
											imageBounds,
											createBuffer(buffer, bitsPerSamples, computeScales(bitsPerSamples)));
								}
							}
							else if (buffer.getPredictor() == 2)
							{
								// 8-bit associated alpha with differencing: rebuilt modulo 256,
								// then un-premultiplied.
								decoder = new Rgba8Predictor(bitsPerPixel, startBit, componentStride,
										imageBounds);
							}
							else
							{
								// 8-bit associated alpha without differencing: each pixel is
								// un-premultiplied on its own.
								decoder = new ArgbConverter(bitsPerPixel, startBit, componentStride,
										imageBounds);
							}
						}
						else if (buffer.getExtraSamples() == 2 || buffer.getExtraSamples() == 0)
						{
							// Same 8-bit test as the associated-alpha branch, but the alpha here
							// is used as stored.
							if (bitsPerPixel < 32 || bitsPerPixel % 8 != 0 ||
							    (bitsPerSamples[0] & 65535) != 8 || (bitsPerSamples[1] & 65535) != 8
							    || (bitsPerSamples[2] & 65535) != 8 || (bitsPerSamples[3] & 65535) != 8)
							{
								if (bitsPerPixel == 64 && (bitsPerSamples[0] & 65535) == 16
								    && (bitsPerSamples[1] & 65535) == 16 && (bitsPerSamples[2] & 65535) == 16
								    && (bitsPerSamples[3] & 65535) == 16)
								{
									if (buffer.getPredictor() == 2)
									{
										// 16-bit differencing with straight alpha, scaled to 8
										// bits.
										decoder = new Rgba16Predictor(bitsPerPixel, startBit, componentStride,
												imageBounds, this.buffer.getByteOrder());
									}
									else
									{
										// 16-bit straight alpha without differencing, scaled to 8
										// bits.
										decoder = new Rgba16ToArgbPredictor(
												bitsPerPixel, startBit, componentStride, imageBounds,
												this.buffer.getByteOrder());
									}
								}
								else
								{
									// Other layouts go through the bit unpacker, and the fourth
									// unpacked byte becomes alpha.
									decoder = new FilteredCmykConverter(
											bitsPerPixel, startBit, componentStride, imageBounds,
											createBuffer(buffer, bitsPerSamples, computeScales(bitsPerSamples)));
								}
							}
							else if (buffer.getPredictor() == 2)
							{
								// 8-bit differencing with straight alpha.
								decoder = new Rgba8Predictor2(bitsPerPixel, startBit, componentStride,
										imageBounds);
							}
							else
							{
								// 8-bit straight alpha without differencing; bytes are repacked
								// only.
								decoder = new Argb32Predictor(bitsPerPixel, startBit, componentStride,
										imageBounds);
							}
						}
					}
					else if (bitsPerSamples.length >= 3)
					{
						// RGB with at least 24 bits and 8-bit samples uses the byte decoders.
						// Exactly 48 bits at 16 bits per sample uses the 16-bit decoders. Anything
						// else is handled generically.
						if (bitsPerPixel < 24 || bitsPerPixel % 8 != 0 ||
						    (bitsPerSamples[0] & 65535) != 8 || (bitsPerSamples[1] & 65535) != 8
						    || (bitsPerSamples[2] & 65535) != 8)
						{
							if (bitsPerPixel == 48 && (bitsPerSamples[0] & 65535) == 16
							    && (bitsPerSamples[1] & 65535) == 16 && (bitsPerSamples[2] & 65535) == 16)
							{
								if (buffer.getPredictor() == 2)
								{
									// Rebuilt 16-bit RGB scaled to 8 bits.
									decoder = new Rgb16Predictor(bitsPerPixel, startBit, componentStride,
											imageBounds, this.buffer.getByteOrder());
								}
								else
								{
									// Plain 16-bit RGB scaled to 8 bits.
									decoder = new Rgb16ToArgbPredictor(bitsPerPixel, startBit, componentStride,
											imageBounds, this.buffer.getByteOrder());
								}
							}
							else
							{
								// Odd RGB layouts go through the bit unpacker, with alpha forced
								// opaque.
								decoder = new DelegatingPredictor(bitsPerPixel, startBit, componentStride,
										imageBounds,
										createBuffer(buffer, bitsPerSamples, computeScales(bitsPerSamples)));
							}
						}
						else if (buffer.getPredictor() == 2)
						{
							// 8-bit RGB with differencing.
							decoder = new Rgb8Predictor(bitsPerPixel, startBit, componentStride,
									imageBounds);
						}
						else
						{
							// 8-bit RGB copied straight into opaque ARGB.
							decoder = new Rgb24Decoder(bitsPerPixel, startBit, componentStride,
									imageBounds);
						}
					}
				}

				break;
			}
			// Separated (CMYK-style) data. The branch taken depends on the extra-sample count, and
			// only 8-bit leading samples get dedicated decoders.
			case 5:
			{
				// A separated image with an ICC profile gets no decoder here, so it reaches the
				// exception at the end.
				if (buffer.getICCProfile() != null)
				{
					break;
				}

				// Per-sample sizes, masked to 16 bits in every test below.
				var bitsPerSamples = buffer.getBitsPerSample();
				var startBit = interleaved ? bitOffset : this.bitsPerSample;
				var componentStride = interleaved ? this.bitsPerSample2 : this.fallbackRowStride;
				// With associated alpha, only the all-8-bit layout gets a decoder. Any other depth
				// leaves the decoder null.
				if (buffer.getExtraSamples() == 1 && bitsPerSamples.length >= 4)
				{
					var bitsPerPixel = buffer.getTotalBitsPerPixel();
					if (bitsPerPixel >= 32 && bitsPerPixel % 8 == 0 &&
					    (bitsPerSamples[0] & 65535) == 8 && (bitsPerSamples[1] & 65535) == 8
					    && (bitsPerSamples[2] & 65535) == 8 && (bitsPerSamples[3] & 65535) == 8)
					{
						if (buffer.getPredictor() == 2)
						{
							// CMYK with a fifth, associated sample, all summed modulo 256; the
							// fifth sample becomes alpha.
							decoder = new CmykaPredictorConverter(
									buffer.getICCProfile(), buffer.getTotalBitsPerPixel(), startBit, componentStride,
									imageBounds);
						}
						else
						{
							// CMYK with a fifth sample used as alpha, no differencing.
							decoder = new CmykaConverter(
									buffer.getICCProfile(), buffer.getTotalBitsPerPixel(), startBit, componentStride,
									imageBounds);
						}
					}
				}
				else if (buffer.getExtraSamples() == 0 && bitsPerSamples.length >= 4)
				{
					var bitsPerPixel = buffer.getTotalBitsPerPixel();
					if (bitsPerPixel >= 32 && bitsPerPixel % 8 == 0 &&
					    (bitsPerSamples[0] & 65535) == 8 && (bitsPerSamples[1] & 65535) == 8
					    && (bitsPerSamples[2] & 65535) == 8 && (bitsPerSamples[3] & 65535) == 8)
					{
						if (buffer.getPredictor() == 2)
						{
							// Differenced 8-bit CMYK converted to opaque RGB.
							decoder = new CmykPredictorConverter(
									buffer.getICCProfile(), buffer.getTotalBitsPerPixel(), startBit, componentStride,
									imageBounds);
						}
						else
						{
							// Plain 8-bit CMYK converted to opaque RGB.
							decoder = new CmykConverter(
									buffer.getICCProfile(), buffer.getTotalBitsPerPixel(), startBit, componentStride,
									imageBounds);
						}
					}
					else
					{
						// The generic CMYK converter always uses the non-interleaved start bit and
						// stride, whatever the interleaved setting.
						decoder = new FilteredCmykaConverter(
								buffer.getICCProfile(), buffer.getTotalBitsPerPixel(), this.bitsPerSample,
								this.fallbackRowStride, imageBounds,
								createBuffer(buffer, bitsPerSamples, computeScales(bitsPerSamples)));
					}
				}
				else if (buffer.getExtraSamples() == 2 && bitsPerSamples.length > 4
				         && (bitsPerSamples[0] & 65535) == 8 && (bitsPerSamples[1] & 65535) == 8 &&
				         (bitsPerSamples[2] & 65535) == 8 && (bitsPerSamples[3] & 65535) == 8 &&
				         (bitsPerSamples[4] & 65535) == 8)
				{
					// Five or more 8-bit samples with unassociated alpha; the fifth byte is the
					// alpha used for division.
					if (buffer.getPredictor() == 2)
					{
						// The profile is passed as the alpha mode, which decides whether bands are
						// packed directly or un-premultiplied.
						decoder = new DeltaArgbDecoder(
								buffer.getICCProfile(), buffer.getTotalBitsPerPixel(), startBit,
								componentStride, imageBounds.copy());
					}
					else
					{
						decoder = new PremultipliedDecoder(
								buffer.getICCProfile(), buffer.getTotalBitsPerPixel(), startBit,
								componentStride, imageBounds.copy());
					}
				}

				// Any other extra-sample count or depth leaves the decoder null and ends in the
				// exception below.
				break;
			}
			// YCbCr. The directory goes to the decoders so their base class can build its
			// conversion table.
			case 6:
			{
				// Per-sample sizes; only the first three are tested.
				var bitsPerSamples = buffer.getBitsPerSample();
				var startBit = interleaved ? bitOffset : this.bitsPerSample;
				var componentStride = interleaved ? this.bitsPerSample2 : this.fallbackRowStride;
				// YCbCr and CIELab are decoded only with at least three samples and no extra
				// samples. The directory itself is passed to the YCbCr decoders.
				if (bitsPerSamples.length >= 3 && buffer.getExtraSamples() == 0)
				{
					var bitsPerPixel = buffer.getTotalBitsPerPixel();
					if (bitsPerPixel >= 24 && bitsPerPixel % 8 == 0 &&
					    (bitsPerSamples[0] & 65535) == 8 && (bitsPerSamples[1] & 65535) == 8
					    && (bitsPerSamples[2] & 65535) == 8)
					{
						if (buffer.getPredictor() == 2)
						{
							// Differenced YCbCr: Y, Cb and Cr are rebuilt modulo 256 before the
							// table lookup.
							decoder = new DeltaRgbDecoder(buffer.getTotalBitsPerPixel(), startBit, componentStride,
									imageBounds, buffer);
						}
						else
						{
							// Plain 8-bit YCbCr converted per pixel through the lookup table.
							decoder = new DirectYuvDecoder(buffer.getTotalBitsPerPixel(), startBit, componentStride,
									imageBounds, buffer);
						}
					}
					else
					{
						// As with CMYK, the generic converter here ignores the interleaved start
						// bit and stride.
						decoder = new YuvToRgbDecoder(
								buffer.getTotalBitsPerPixel(), this.bitsPerSample, this.fallbackRowStride,
								imageBounds, buffer,
								createBuffer(buffer, bitsPerSamples, computeScales(bitsPerSamples)));
					}
				}

				// Extra samples or fewer than three samples leave the decoder null.
				break;
			}
			// CIELab, with the same sample and extra-sample rules as YCbCr.
			case 8:
			{
				var bitsPerSamples = buffer.getBitsPerSample();
				var startBit = interleaved ? bitOffset : this.bitsPerSample;
				var componentStride = interleaved ? this.bitsPerSample2 : this.fallbackRowStride;
				if (bitsPerSamples.length >= 3 && buffer.getExtraSamples() == 0)
				{
					var bitsPerPixel = buffer.getTotalBitsPerPixel();
					if (bitsPerPixel >= 24 && bitsPerPixel % 8 == 0 &&
					    (bitsPerSamples[0] & 65535) == 8 && (bitsPerSamples[1] & 65535) == 8
					    && (bitsPerSamples[2] & 65535) == 8)
					{
						if (buffer.getPredictor() == 2)
						{
							// Differenced 8-bit L*a*b*, with the bands rebuilt modulo 256 before
							// conversion.
							decoder = new DeltaRgbDecoder2(buffer.getTotalBitsPerPixel(), startBit, componentStride,
									imageBounds);
						}
						else
						{
							// Plain 8-bit L*a*b* converted per pixel.
							decoder = new LabDecoder(buffer.getTotalBitsPerPixel(), startBit, componentStride,
									imageBounds);
						}
					}
					else
					{
						// Odd Lab layouts go through the bit unpacker and, like the YCbCr generic
						// path, use the non-interleaved width and height.
						decoder = new FilteredLabDecoder(
								buffer.getTotalBitsPerPixel(), this.bitsPerSample, this.fallbackRowStride,
								imageBounds, createBuffer(buffer, bitsPerSamples, computeScales(bitsPerSamples)));
					}
				}

				break;
			}
			default:
				// Interpretations not listed, such as 4, get no decoder.
				break;
		}

		// A null decoder means no branch matched. This covers unknown photometric values, a
		// separated image that carries an ICC profile, and unsupported sample layouts.
		if (decoder == null)
		{
			// One message covers every unsupported case, so the cause is not named.
			throw new ArgumentException("The specified Tiff file format options are not supported. Cannot create raw "
			                            + "data to color data converter.");
		}
		else
		{
			// A fill order of 0 is treated as unset and replaced with 1. Only the grayscale and
			// palette path copies the fill order from the options.
			if (decoder.readInt() == 0)
			{
				// readInt returns the stride that skip stored. decodeRows multiplies its byte
				// advance by that stride, so a stride of 0 would keep the read position from
				// moving.
				decoder.skip(1);
			}

			return decoder;
		}
	}

	/**
	 * Blends partially transparent 16-bit-per-channel ARGB pixels over the background color.
	 */
	protected final void blendWithBackground(long[] array, int offset, int count)
	{
		// Exclusive end of the range blended in place.
		var upper = offset + count;
		// Each 8-bit background channel is widened to 16 bits by repeating its byte, so 0xAB
		// becomes 0xABAB and 255 becomes 65535. This matches the scale of the samples being
		// blended.
		long bgR64 = this.bgRed | bgRed << 8;
		long bgG64 = this.bgGreen | bgGreen << 8;
		long bgB64 = this.bgBlue | bgBlue << 8;
		// The background as a full 64-bit pixel with opaque alpha, written over fully transparent
		// pixels.
		var bgSample = 65535L << 48 | bgR64 << 32 | bgG64 << 16 | bgB64;

		for (var i = offset; i < upper; i++)
		{
			// The shift is arithmetic, so a set top bit would smear ones into the high bits. The
			// mask keeps only the 16 alpha bits, which gives a value from 0 to 65535.
			var alpha = array[i] >> 48 & 65535L;
			// A fully transparent pixel becomes the opaque background colour. A fully opaque pixel
			// (alpha 65535) is left as it is.
			if (alpha == 0L)
			{
				array[i] = bgSample;
			}
			else if (alpha != 65535L)
			{
				// The 16-bit colour channels of this pixel, each masked after the shift.
				var sr64 = array[i] >> 32 & 65535L;
				var sg64 = array[i] >> 16 & 65535L;
				long sb64 = array[i] & 65535L;
				// Each term is scaled with integer division. For example, alpha 32768, source
				// 65535 and background 0 give 32768 + 0 = 32768.
				var r64 = sr64 * alpha / 65535L + bgR64 * (65535L - alpha) / 65535L;
				var g64 = sg64 * alpha / 65535L + bgG64 * (65535L - alpha) / 65535L;
				var b64 = sb64 * alpha / 65535L + bgB64 * (65535L - alpha) / 65535L;
				// Each channel must fit in 16 bits before it is shifted back into place, or it
				// would spill into the next channel.
				if (r64 < 0L)
				{
					r64 = 0L;
				}
				else if (r64 > 65535L)
				{
					r64 = 65535L;
				}

				if (g64 < 0L)
				{
					g64 = 0L;
				}
				else if (g64 > 65535L)
				{
					g64 = 65535L;
				}

				if (b64 < 0L)
				{
					b64 = 0L;
				}
				else if (b64 > 65535L)
				{
					b64 = 65535L;
				}

				// The blended pixel is always written back with alpha 65535, so each pixel is
				// blended only once.
				array[i] = 65535L << 48 | r64 << 32 | g64 << 16 | b64;
			}
		}
	}
    protected boolean tiledFlag;
    private int componentBits;

    /**
     * Returns the compression value the constructor stored, whatever the getter's name suggests.
     */
    public int getBitDepth() {
        return bitDepth;
    }

    /**
     * Computed again on each call from the directory, as rows per strip clamped to the image
     * height.
     */
    public int getFrameSize() {
        return getSampleLimit(buffer);
    }

    /**
     * Returns the componentBits field.
     */
    public int getComponentBits() {
        return componentBits;
    }

    /**
     * Blends the range [offset, offset + length) in place. Fully opaque pixels are left alone, and
     * fully transparent ones take backgroundColor as stored, including its own alpha.
     */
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
                // The masks turn the byte casts back into unsigned 0..255 values before packing.
                int r = red & 0xff;
                int g = green & 0xff;
                int b = blue & 0xff;
                pixels[i] = (255 << 24) | (r << 16) | (g << 8) | b;
            }
        }
    }

    /**
     * Returns fallbackRowStride, the value used as the decoder height when not interleaved.
     */
    public int getPixelCount() {
        return fallbackRowStride;
    }

    /**
     * Returns the constructor's bitsPerSampleValue, which stays 0 when the directory had no tags.
     */
    public int getBitsPerSample() {
        return bitsPerSample;
    }

    @Override
    public StreamHolder getBounds() {
        return cachedImage;
    }

    public JpegDecoder getReader() {
        // Returns the decoder set by setJpegDecoder, or null if none was set.
        return colorModel;
    }

    /**
     * Rebuilds 16-bit gray or palette indices from horizontal deltas and looks each one up in a
     * flat colour table.
     */
    static final class DeltaWordIndexDecoder extends PixelRowDecoder {
        /**
         * Running 16-bit index, carried between calls and cleared by onRowStarted.
         */
        private int accumulator;
        private final int[] palette;
        /**
         * A byte-order value of 0x4949 selects little-endian and any other value big-endian.
         */
        private final boolean littleEndian; // 0x4949 = 'II' little-endian

        /**
         * The second and third arguments become width and height in PixelRowDecoder.
         */
        public DeltaWordIndexDecoder(int bitsPerSample, int bitsPerPixel, int bitsPerSample2, int[] palette, Rect2 env, int endian) {
            super(bitsPerSample, bitsPerPixel, bitsPerSample2, env);
            this.palette = palette;
            this.littleEndian = endian == 0x4949;
        }

        @Override
        protected final void onRowStarted() {
            // Clears the running index so a new strip or tile starts from zero and does not go on
            // from the last one.
            accumulator = 0;
        }

        /**
         * Reads two bytes per pixel whatever the pixel size, and advances the write cursor once
         * per pixel.
         */
        @Override
        protected final void decodeSegment(Object pixels, int[] pos, byte[] data,
                                        int offset, int currentRow, int rawLength) {
            int[] __pix = (int[]) pixels;
            // Pixels are written at pos[0] and the index is advanced in place, so the caller sees
            // where this row ended; pixels must be an int[] or the cast throws.
            int[] palette = this.palette;
            // The index is kept in a local during the loop and saved once at the end.
            int accumulator = this.accumulator;
            for (int i = 0; i < rawLength; i++, offset += 2) {
                // 16-bit delta in the file's byte order added to the running index
                int delta = littleEndian ? (data[offset] & 0xff) | ((data[offset + 1] & 0xff) << 8)
                        : ((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff);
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
            // Same delta reading and wrap as decodeSegment, so the index matches after a skipped
            // run.
            for (int i = 0; i < rawLength; i++, offset += 2) {
                int delta = littleEndian ? (data[offset] & 0xff) | ((data[offset + 1] & 0xff) << 8)
                        : ((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff);
                accumulator = ((accumulator & 0xffff) + delta) & 0xffff;
            }
            this.accumulator = accumulator;
        }
    }

    /**
     * Looks up undifferenced 16-bit gray or palette indices, writing either int ARGB or long
     * pixels with 16 bits per channel.
     */
    static final class TwoByteIndexDecoder extends PixelRowDecoder {
        /**
         * Table rows are indexed by the whole 16-bit sample, and only the first entry of each row
         * is used.
         */
        private final int[][] tables;
        private final boolean littleEndian; // 0x4949 = 'II' little-endian
        /**
         * True selects long output and false selects int output; createDecoder sets it from its
         * format flag.
         */
        private final boolean useLongs;

        /**
         * The second and third arguments become width and height; a copy of env is handed to
         * PixelRowDecoder.
         */
        public TwoByteIndexDecoder(int currentRow, int bitsPerPixel, int bitsPerSample, int[][] palette, Rect2 env, int endian, boolean useLongs) {
            super(currentRow, bitsPerPixel, bitsPerSample, env.copy());
            this.tables = palette;
            // Only the TIFF byte-order mark 0x4949 selects little-endian; any other value reads
            // the two bytes big-endian.
            this.littleEndian = endian == 0x4949;
            this.useLongs = useLongs;
        }

        /**
         * The last parameter, named bitsPerPixel, is the pixel count that PixelRowDecoder passes;
         * two bytes are read per pixel.
         */
        @Override
        protected final void decodeSegment(Object pixels, int[] pos, byte[] data,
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
                    // The unsigned shift keeps alpha in 0..255 even when its top bit is set.
                    a = rgb[0] >>> 24;
                    r = (rgb[0] >> 16) & 0xff;
                    g = (rgb[0] >> 8) & 0xff;
                    b = rgb[0] & 0xff;
                    // Repeating each byte widens it to 16 bits, so 0xFF becomes 0xFFFF and 0x80
                    // becomes 0x8080.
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
                    // The int path copies the table colour unchanged.
                    __pix[pos[0]++] = table[value][0];
                }
            }
        }
    }

    /**
     * Rebuilds 1-, 2-, 4- or 8-bit differenced indices, read from the most significant bits of
     * each byte, and looks them up in a flat palette.
     */
    static final class BitPackedDecoder extends PixelRowDecoder {
        private final int mask;
        /**
         * Flat colour table that must hold 2^bits entries, since any masked index can occur.
         */
        private final int[] palette;
        /**
         * Last rebuilt index, carried into the next call and cleared by onRowStarted.
         */
        private byte pending;

        /**
         * The sample width for the mask is the first argument, the same bit depth PixelRowDecoder
         * keeps.
         */
        public BitPackedDecoder(int bitsPerSample, int bitsPerPixel, int bitsPerSample2, int[] palette, Rect2 env) {
            super(bitsPerSample, bitsPerPixel, bitsPerSample2, env);
            // Mask for one sample, e.g. 4 bits per sample gives 0x0F.
            this.mask = (1 << bitsPerSample) - 1 & 0xff;
            this.palette = palette;
        }

        @Override
        protected final void onRowStarted() {
            // Clears the running index at each row start.
            pending = 0;
        }

        @Override
        protected final void decodeSegment(Object pixels, int[] pos, byte[] data,
                                        int offset, int currentRow, int rawLength) {
            int bitsPerSample = getBitsPerSample();
            int mask = this.mask;
            int base = offset;
            int[] palette = this.palette;
            int byteIndex = base; // byte-buffer position
            // Continues from the index saved by the previous call on this row.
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
                // The byte is read once and then split into as many samples as fit.
                byte byteVal = data[byteIndex];
                for (int n = 1; n <= numPixels; n++) {
                    // With 4-bit samples and byte 0xB4, n = 1 shifts by 4 and gives 11, and n = 2
                    // shifts by 0 and gives 4.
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
                // Pixels handled from this byte; the outer loop moves on to the next byte until
                // none remain.
                rawLength -= numPixels;
            }
            // The last value is stored so the next row or call goes on from it.
            pending = (byte)currentBits;
        }

        /**
         * Same bit walking and sums as decodeSegment, with no output.
         */
        @Override
        protected final void onRowBuffered(byte[] data, int offset, int currentRow, int rawLength) {
            // Skipped rows still have to be summed so the running value stays correct for later
            // rows; nothing is written to the pixels here.
            int bitsPerSample = getBitsPerSample();
            int mask = this.mask;
            int byteIndex = offset; // byte-buffer position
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

    /**
     * Decodes single-channel samples of odd depths through a ByteTransform and uses the first
     * decoded byte as a palette index.
     */
    static final class PalettedDecoder extends PixelRowDecoder {
        private final int[] palette;
        /**
         * Keeps its own bit position and any running sums, so it is reset at row starts and fed
         * skipped pixels.
         */
        private final ByteTransform decoder;

        /**
         * The second and third arguments become width and height.
         */
        public PalettedDecoder(int currentRow, int bitsPerPixel, int bitsPerSample, int[] palette, Rect2 env, ByteTransform decoder) {
            super(currentRow, bitsPerPixel, bitsPerSample, env);
            this.palette = palette;
            this.decoder = decoder;
        }

        @Override
        protected final void onRowStarted() {
            // Decoder state is cleared at the start of each strip or tile, because it depends on
            // earlier input.
            decoder.reset();
        }

        /**
         * The last parameter, named bitsPerPixel, is the pixel count; the bit offset argument is
         * not passed on, since the decoder keeps its own position.
         */
        @Override
        protected final void decodeSegment(Object pixels, int[] pos, byte[] data,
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

        /**
         * Passes the byte offset, bit offset and pixel count so the decoder moves past skipped
         * pixels.
         */
        @Override
        protected final void onRowBuffered(byte[] data, int offset, int currentRow, int rawLength) {
            // Sends skipped input through the decoder so that its state stays in step with the
            // stream.
            decoder.fill(data, offset, currentRow, rawLength);
        }
    }

    /**
     * Turns YCbCr samples from a ByteTransform into opaque ARGB through the inherited lookupTable.
     */
    static final class YuvToRgbDecoder extends YCbCrConverter {
        /**
         * Unpacks odd-depth Y, Cb and Cr samples, keeps its own bit position and is reset at each
         * row start.
         */
        private final ByteTransform decoder;

        /**
         * The directory goes to YCbCrConverter, which supplies the lookup table used below.
         */
        public YuvToRgbDecoder(int currentRow, int rawLength, int bitsPerPixel, Rect2 env, TiffDirectory hdr, ByteTransform decoder) {
            super(currentRow, rawLength, bitsPerPixel, env, hdr);
            this.decoder = decoder;
        }

        @Override
        protected final void onRowStarted() {
            // Resets the transform at each row start, the same as the differencing decoders.
            decoder.reset();
        }

        /**
         * One pixel per transform call; the transform moves the offset by however many bytes it
         * used.
         */
        @Override
        protected final void decodeSegment(Object pixels, int[] pos, byte[] data,
                                        int offset, int currentRow, int rawLength) {
            int r = 0, g = 0, b = 0, index2 = offset;
            byte[] cached;
            int[] __pix = (int[]) pixels;
            for (int x = 0; x < rawLength; x++) {
                int[] idx = {index2};
                cached = decoder.decode(data, idx);
                index2 = idx[0];
                // The first three transformed bytes are taken as Y, Cb and Cr and masked when used
                // as indices.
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
                // Packed with alpha fixed at 0xFF.
                __pix[pos[0]++] = (0xff << 24) | (r << 16) | (g << 8) | b;
            }
        }

        @Override
        protected final void onRowBuffered(byte[] data, int offset, int currentRow, int rawLength) {
            decoder.fill(data, offset, currentRow, rawLength);
        }
    }

    /**
     * Gray or palette decoder for 1, 2, 4 and 8 bits without differencing: each source byte picks
     * a row of precomputed colours, one for every sample packed in that byte.
     */
    static final class RowTableDecoder extends PixelRowDecoder {
        /**
         * Rows from buildColorTable or expandPalette; a row must exist for every byte value.
         */
        private final int[][] tables;

        /**
         * The second and third arguments become width and height.
         */
        public RowTableDecoder(int maxRow, int bitsPerPixel, int bitsPerSample,
                               int[][] palette, Rect2 env) {
            super(maxRow, bitsPerPixel, bitsPerSample, env);
            this.tables = palette;

        }

        /**
         * The parameter named currentRow is the bit shift in the first byte, and rawLength is the
         * number of pixels to write.
         */
        @Override
        protected final void decodeSegment(Object pixels, int[] pos, byte[] data,
                                        int offset, int currentRow, int rawLength) {
            int count = 0;
            int idx = 0;
            // state is the bit position within the current source byte; each byte selects one row
            // of precomputed pixels, and l picks the entry for the sample's position in that byte.
            int state = currentRow;
            int[] __pix = (int[]) pixels;
            // The byte step per source byte comes from the stride that skip stored.
            int step = readInt();
            while (count < rawLength) {
                // in bits
                int bitsPerSample = getBitsPerSample();
                // Position of the next sample inside the byte's row; a shift of 4 with 4-bit
                // samples gives entry 1.
                int l = state / bitsPerSample;
                // Despite its name, this holds how many samples are left in the current byte, e.g.
                // (8 - 4) / 4 = 1.
                int bitsPerPixel = (8 - state) / bitsPerSample;
                int length = MathUtils.minInt(rawLength - count, bitsPerPixel);
                // The masked byte value selects the row, so values of 128 and above index
                // correctly.
                int[] table = tables[(data[offset + idx] & 0xff)];
                for (int x = 0; x < length; x++) {
                    __pix[pos[0]++] = table[l++];
                }
                count += length;
                state += (length * bitsPerSample);
                // A byte counts as used up only when all 8 bits are consumed.
                if (state == 8) {
                    state = 0;
                    // The source moves forward by readInt() bytes per packed byte, not always by
                    // one.
                    idx += step;
                }
            }
        }
    }

    /**
     * Rebuilds differenced 8-bit Y, Cb and Cr modulo 256, then converts them to opaque ARGB
     * through the inherited lookupTable.
     */
    static final class DeltaRgbDecoder extends YCbCrConverter {
        private final int bitsPerSample;
        /**
         * Running sums for Y, Cb and Cr stored as signed bytes; the names follow the variables
         * that hold them.
         */
        private byte redPredictor, greenPredictor, bluePredictor;

        /**
         * The directory goes to YCbCrConverter, which builds the lookup table.
         */
        public DeltaRgbDecoder(int currentRow, int rawLength, int bitsPerPixel, Rect2 env, TiffDirectory hdr) {
            super(currentRow, rawLength, bitsPerPixel, env, hdr);
            // Despite its name, this field holds bytes per pixel; it is the stride between pixels,
            // of which only the first three bytes are read.
            this.bitsPerSample = bitsPerPixel / 8;
        }

        @Override
        protected final void onRowStarted() {
            // Clears the sums at each row start.
            redPredictor = greenPredictor = bluePredictor = 0;
        }

        /**
         * In this loop r, g and b hold the running Y, Cb and Cr, not colours.
         */
        @Override
        protected final void decodeSegment(Object pixels, int[] pos, byte[] data,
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
                // Same table sections as YuvToRgbDecoder, with r as Y, g as Cb and b as Cr.
                int r2 = (lt[r] + lt[b + 256 * 3]) >> 16;
                int g2 = (lt[256 + r] + lt[256 * 4 + g] + lt[256 * 5 + b]) >> 16;
                int b2 = (lt[256 * 2 + r] + lt[256 * 6 + g]) >> 16;
                r2 = (r2 < 0) ? 0 : ((r2 > 255) ? 255 : r2);
                g2 = (g2 < 0) ? 0 : ((g2 > 255) ? 255 : g2);
                b2 = (b2 < 0) ? 0 : ((b2 > 255) ? 255 : b2);

                __pix[pos[0]++] = (0xff << 24) | (r2 << 16) | (g2 << 8) | b2;
            }

            // Saves the sums so the next call on the row continues from this pixel.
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

    /**
     * Converts undifferenced 8-bit YCbCr to opaque ARGB, one pixel at a time, through the
     * inherited lookupTable.
     */
    static final class DirectYuvDecoder extends YCbCrConverter {
        private final int bitsPerSample;

        public DirectYuvDecoder(int currentRow, int rawLength, int bitsPerPixel, Rect2 env, TiffDirectory hdr) {
            super(currentRow, rawLength, bitsPerPixel, env, hdr);
            // Bytes per pixel, used as the stride; only the first three bytes of each pixel are
            // read, as Y, Cb and Cr.
            this.bitsPerSample = bitsPerPixel / 8;
        }

        /**
         * No state is kept, so pixels can be decoded in any order.
         */
        @Override
        protected final void decodeSegment(Object pixels, int[] pos, byte[] data,
                                        int offset, int currentRow, int rawLength) {
            int r = 0, g = 0, b = 0;
            byte ya, ua, va;
            int[] lt;
            int[] arr = Conversions.cast(pixels, int[].class);
            // index steps by the pixel size while the loop counts pixels.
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
    protected boolean enabled;

    /** Undoes 16-bit horizontal differencing on four-sample pixels and packs them into 64-bit values. */
    static final class Predictor16Converter extends PixelRowDecoder {
        /**
         * True when the byte-order value is 18761.
         */
        private final boolean isLittleEndian;
        /**
         * Running 16-bit sums per channel, cleared by onRowStarted and saved after each call.
         */
        private int componentA2;
        private int componentR;
        private int componentG;
        private int componentB;
        private final int bytesPerPixelInc;

        /**
         * The first argument is the pixel size in bits; the second and third become width and
         * height.
         */
        public Predictor16Converter(int bitsPerSample2, int width2, int height2, Rect2 rect2, int byteOrderTiff) {
            super(bitsPerSample2, width2, height2, rect2);
            // 18761 is 0x4949 ("II"), the little-endian byte order mark
            this.isLittleEndian = byteOrderTiff == 18761;
            // Byte step between pixels, e.g. 64 bits per pixel gives 8. Each pixel reads bytes
            // inc..inc+7, so a step below 8 would make pixels overlap.
            this.bytesPerPixelInc = bitsPerSample2 / 8;
        }

        @Override
        protected final void onRowStarted() {
            // Clears all four sums at each row start.
            this.componentR = 0;
            this.componentG = 0;
            this.componentB = 0;
            this.componentA2 = 0;
        }

        /**
         * The last parameter is the pixel count; the output must be a long array.
         */
        @Override
        protected final void decodeSegment(Object out, int[] outPos, byte[] source, int sourceInc, int width2, int count) {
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

        /**
         * Same reading and summing as decodeSegment with no output, so the sums match after a
         * skipped run.
         */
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

    /**
     * Adds 8-bit horizontal differencing to CmykConverter, reusing its pixelStride.
     */
    static final class CmykPredictorConverter extends CmykConverter {
        /**
         * Accumulators are stored as bytes and read back with "& 255" to undo sign extension, so a
         * stored -1 resumes as 255.
         */
        private byte componentR;
        private byte componentG;
        private byte componentB;
        private byte componentC;

        /**
         * Kept here because the profile field of CmykConverter is private.
         */
        private ByteArraySource profile2 = null;

        /**
         * The second and third arguments become width and height.
         */
        public CmykPredictorConverter(ByteArraySource profile, int bitsPerSample, int width, int height, Rect2 rect) {
            super(profile, bitsPerSample, width, height, rect);
            profile2 = profile;
        }

        @Override
        protected final void onRowStarted() {
            // Clears all four sums at each row start.
            componentR = 0;
            componentG = 0;
            componentB = 0;
            componentC = 0;
        }

        /**
         * Rebuilds the four ink bands modulo 256, then packs them directly or converts them to
         * RGB, depending on the profile.
         */
        @Override
        protected final void decodeSegment(Object out, int[] outPos, byte[] source, int sourceInc, int width2, int count) {
            int[] pixels = (int[]) out;
            int componentR = this.componentR & 255;
            int componentG = this.componentG & 255;
            int componentB = this.componentB & 255;
            int componentC = this.componentC & 255;
            // Both branches sum the same way, so the saved state does not depend on which branch
            // runs.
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

        /**
         * Advances the four sums over skipped pixels without output.
         */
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

    /**
     * Rebuilds five 8-bit bands, four inks and alpha, modulo 256 and converts them to ARGB; a
     * profile is rejected.
     */
    static final class CmykaPredictorConverter extends PixelRowDecoder
    {
        /**
         * Running byte sums for the five bands, masked with 255 when loaded.
         */
        private byte componentR;
        private byte componentG;
        private byte componentB;
        private byte componentA;
        private byte componentA2;

        /**
         * Byte step between pixels; five bytes are read, so it must be at least 5.
         */
        private final int pixelStride;
        /**
         * When set, every decode throws NotSupportedException.
         */
        private ByteArraySource profile = null;

        /**
         * A copy of rect is handed to PixelRowDecoder; the second and third arguments become width
         * and height.
         */
        public CmykaPredictorConverter(ByteArraySource profile, int bitsPerSample, int width, int height, Rect2 rect)
        {
            super(bitsPerSample, width, height, rect.copy());
            this.profile = profile;
            pixelStride = bitsPerSample / 8;
        }

        @Override
        protected final void onRowStarted()
        {
            // Clears the five sums at each row start.
            componentR = 0;
            componentG = 0;
            componentB = 0;
            componentA = 0;
            componentA2 = 0;
        }

        @Override
        protected final void decodeSegment(Object out, int[] outPos, byte[] source, int sourceInc, int width2, int count)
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

                // Inverse of the fourth band, used to scale the three inverted inks.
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

        /**
         * Advances all five sums over skipped pixels; unlike decodeSegment, it does not check the
         * profile.
         */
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
    static class CmykConverter extends PixelRowDecoder {
        /**
         * When set, the four bytes are packed as they are instead of being converted.
         */
        private ByteArraySource profile = null;
        /**
         * Byte step per pixel, e.g. 32 bits per sample gives 4. Four bytes are read per pixel, so
         * the step must be at least 4.
         */
        protected final int pixelStride;

        /**
         * The second and third arguments become width and height.
         */
        public CmykConverter(ByteArraySource profile, int bitsPerSample, int width, int height, Rect2 rect) {
            super(bitsPerSample, width, height, rect);
            this.pixelStride = bitsPerSample / 8;
            this.profile = profile;
        }

        /**
         * Not final, so CmykPredictorConverter replaces it with the differencing version.
         */
        @Override
        protected void decodeSegment(Object out, int[] outPos, byte[] source, int sourceInc, int sourceWidth, int count) {
            // A plain cast, so the output must be an int array.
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

    /**
     * Converts four 8-bit inks plus a fifth byte into ARGB, with no differencing; a profile is
     * rejected.
     */
    static final class CmykaConverter extends PixelRowDecoder
    {
        /**
         * When set, every decode throws NotSupportedException.
         */
        private ByteArraySource profile = null;
        /**
         * Each pixel reads five bytes, so this step must be at least 5.
         */
        private final int pixelStride;

        /**
         * A copy of rect is handed to PixelRowDecoder; the second and third arguments become width
         * and height.
         */
        public CmykaConverter(ByteArraySource profile, int bitsPerSample, int width, int height, Rect2 rect)
        {
            super(bitsPerSample, width, height, rect.copy());
            pixelStride = bitsPerSample / 8;
            this.profile = profile;
        }

        @Override
        protected final void decodeSegment(Object out, int[] outPos, byte[] source, int sourceInc, int sourceWidth, int count)
        {
            int[] pixels = Conversions.cast(out, int[].class);
            // A profile is rejected on every call, before any output is written.
            if (this.profile != null)
            {
                throw new NotSupportedException("Conversion CMYKA to RGBA using ICC color profile is not supported at the moment.");
            }

            for(int pixel = 0, inc = sourceInc; pixel < count; pixel++, inc += this.pixelStride)
            {
                // Inverse of the fourth band; K = 255 gives 0, so every colour channel becomes
                // black.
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

    /**
     * Packs four bytes per pixel from a ByteTransform as ARGB, with the fourth byte in the top
     * position.
     */
    static final class FilteredCmykConverter extends PixelRowDecoder
    {
        /**
         * Holds its own running state, which isTiledLayout clears.
         */
        private final ByteTransform rowFilter;

        /**
         * The second and third arguments become width and height.
         */
        public FilteredCmykConverter(int bitsPerSample, int width, int height, Rect2 rect, ByteTransform rowFilter)
        {
            super(bitsPerSample, width, height, rect);
            this.rowFilter = rowFilter;
        }

        @Override
        protected final void onRowStarted()
        {
             // Clears the filter's state so decoding does not carry over from previous data.
             this.rowFilter.reset();
        }

        /**
         * One transform call per pixel; the bit offset argument is not passed on, since the filter
         * tracks its own position.
         */
        @Override
        protected final void decodeSegment(Object out, int[] outPos, byte[] source, int sourceInc, int sourceWidth, int count)
        {
            // A plain cast, so the output must be an int array.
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

    /**
     * Reads four bytes per pixel through a ByteTransform. With a profile they are packed directly;
     * otherwise they are converted to opaque RGB as CMYK.
     */
    static final class FilteredCmykaConverter extends PixelRowDecoder
    {
        /**
         * When set, the decoded bytes are packed without conversion.
         */
        private ByteArraySource profile = null;
        /**
         * Keeps its own bit position and any running sums, and is reset at each row start.
         */
        private final ByteTransform rowFilter;

        /**
         * The second and third arguments become width and height.
         */
        public FilteredCmykaConverter(ByteArraySource profile, int bitsPerSample, int width, int height, Rect2 rect, ByteTransform rowFilter)
        {
            super(bitsPerSample, width, height, rect);
            this.rowFilter = rowFilter;
            this.profile = profile;
        }

        @Override
        protected final void onRowStarted()
        {
            // Resets the filter at each row start so no bit position or sums carry over.
            this.rowFilter.reset();
        }

        /**
         * Both branches call the filter once per pixel and carry its updated offset to the next
         * pixel.
         */
        @Override
        protected final void decodeSegment(Object out, int[] outPos, byte[] source, int sourceInc, int sourceWidth, int count)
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

    private TiffDirectory directory;

    protected boolean premultiplied;

    /**
     * Turns premultiplied 4-byte BGRA samples back into straight ARGB ints, one output int per
     * pixel.
     */
    static class ArgbConverter extends PixelRowDecoder
    {

        /**
         * Byte step between pixels, e.g. 4 at 32 bits.
         */
        protected final int bytesPerPixel;

        /**
         * The second and third arguments become width and height.
         */
        public ArgbConverter( int bitsPerSample, int width, int height, Rect2 layout )
        {
            super( bitsPerSample, width, height, layout );
            bytesPerPixel = bitsPerSample / 8;
        }

        /**
         * The parameter named bitOffset is the bit shift, which this byte-aligned reader ignores.
         */
        @Override
        protected void decodeSegment( Object output, int[] outputPosition, byte[] bgraArray, int offset, int bitOffset, int samplesCount )
        {
            int[] output2 = (int[]) output;

            for ( int d = 0; d < samplesCount; d++ )
            {
                // Byte 3 of each pixel is alpha; masking with 0xFF keeps values 128..255 from
                // going negative.
                int a = bgraArray[offset + 3] & 0xFF;
                
                // A zero alpha cannot be divided out, so the whole pixel becomes 0 rather than
                // dividing by zero.
                if ( a == 0 )
                    output2[ outputPosition[0]++ ] = 0; // Zero matte
                else
                {
                    // Scale that undoes premultiplication, e.g. alpha 128 gives 255/128 = 1.992,
                    // so a stored red of 64 becomes 64 * 1.992 + 0.5 = 128.
                    double dx = 255d / a;
                    // Bytes 0, 1 and 2 become the channels at bits 16, 8 and 0; each value is
                    // scaled by 255 / alpha and rounded by adding 0.5.
                    int r = Conversions.doubleToInt( ( bgraArray[offset + 0] & 0xFF ) * dx + 0.5d );
                    int g = Conversions.doubleToInt( ( bgraArray[offset + 1] & 0xFF ) * dx + 0.5d );
                    int b = Conversions.doubleToInt( ( bgraArray[offset + 2] & 0xFF ) * dx + 0.5d );
                    // A channel stored above its alpha scales past 255 (e.g. 200 with alpha 100
                    // gives 510), so each channel is clamped to a byte.
                    if ( r > 255 )
                        r = 255;
                    if ( g > 255 )
                        g = 255;
                    if ( b > 255 )
                        b = 255;
                    int color = ( ( a & 0xFF ) << 24 ) | ( ( r & 0xFF ) << 16 ) | ( ( g & 0xFF ) << 8 ) | ( b & 0xFF );
                    output2[ outputPosition[0]++ ] = color; // Unpremultiplied pixel with non-zero matte.
                }

                // The step is bitsPerSample / 8, so a 32-bit sample moves 4 bytes; the source is
                // read as whole bytes and any bitOffset is not applied here.
                offset += this.bytesPerPixel;
            }
        }
    }

    /**
     * Splits a packed pixel into channels of channelBits[d] bits each and scales each one by
     * channelFunctions[d]; the two arrays must have equal length.
     */
    static class ChannelUnpacker implements ByteTransform
    {
        /**
         * Bits read from the source but not yet taken as samples; the low bitCount bits are the
         * unread ones.
         */
        private int accum;
        /**
         * How many low bits of accum are still unread.
         */
        private int bitCount;
        /**
         * Bit offset inside the current byte where the next decode starts, saved by unpack and
         * fill.
         */
        private int bitPos;
        /**
         * Width of each channel in bits; only the low 16 bits of each entry count.
         */
        private final int[] channelBits;
        /**
         * Factor applied to each extracted sample, e.g. from computeScales.
         */
        private final double[] channelFunctions;
        /**
         * Sum of the channel widths, i.e. the bits in one pixel.
         */
        private int totalBits;

        /**
         * Throws when the two arrays differ in length, since unpack indexes both by channel.
         */
        public ChannelUnpacker( int[] PFI, double[] XX_LI_MAX )
        {
            if ( PFI.length != XX_LI_MAX.length )
                throw new ArgumentException( "The channelBits and channelConversionFunction lengths are different." );
            this.channelBits = PFI;
            this.channelFunctions = XX_LI_MAX;

            for ( int d = 0; d < PFI.length; d++ )
            {
                // Only the low 16 bits of each entry count as a bit width, matching the masking in
                // unpack.
                totalBits += PFI[d] & 0xFFFF;
            }
        }

        /**
         * Base added to every extracted sample; 0 here, so samples are just scaled.
         * ByteSampleBuffer returns the previous sample to build running sums.
         */
        protected int channelOffset( int d )
        {
            return 0;
        }

        /**
         * Only computes bitPos after skipping pixels: the data and the byte offset are not read,
         * so this base class carries no running sums that would need advancing.
         */
        @Override
        public void fill( byte[] XX_MRA, int k, int additionalKBits, int height )
        {
            // Starting bit inside the current byte after height whole pixels plus additionalKBits,
            // e.g. height 3, totalBits 12, extra 0 gives 36 % 8 = 4; long math avoids int
            // overflow.
            this.bitPos = (int) ( ( (long) height * totalBits + (long) additionalKBits ) % 8 );
        }

        /**
         * Unpacks one pixel into a new array of one byte per channel, starting at the saved
         * bitPos.
         */
        @Override
        public byte[] decode( byte[] XX_MRA, int[] k )
        {
            byte[] arr = new byte[ channelBits.length ];
            // Decodes one pixel from the saved bit position; k[0] is moved forward past every byte
            // fully used.
            unpack( arr, XX_MRA, k, bitPos, 1 );
            return arr;
        }

        /**
         * Reads height pixels of channel samples starting at byte k[0] and bit bitOffset. With
         * channels {4, 4}, scales of 17 and byte 0xA5, the first channel gets 10 * 17 = 170 and
         * the second 5 * 17 = 85, after which k[0] has moved one byte on.
         */
        protected final void unpack( byte[] arr, byte[] XX_MRA, int[] k, int bitOffset, int height )
        {
            // Mask keeps only the unread low bits of the first byte, e.g. bitOffset 3 gives 0x1F.
            int mask = ( 1 << ( 8 - bitOffset ) ) - 1;
            // Total bits to read for height pixels; the loop ends once every channel of the last
            // pixel is out.
            int bitsLeft = (int) ( (long) height * totalBits );

            while ( bitsLeft > 0 )
            {
                int d = 0;
                while ( d < channelBits.length )
                {
                    // Width of the current channel, masked to 16 bits as in the constructor.
                    int need = channelBits[d] & 0xFFFF;

                    while ( bitCount < need )
                    {
                        // Takes the rest of the current byte into accum; if fewer bits are still
                        // needed, the right shift then drops the unused low bits.
                        int shift = 8 - bitOffset;
                        accum = ( accum << shift ) | ( mask & XX_MRA[k[0]] );
                        // Bits taken from this byte: the rest of the byte, or fewer when the
                        // requested pixels end inside it.
                        int diff = MathUtils.minInt( shift, bitsLeft );
                        bitOffset += diff;
                        if ( bitOffset < 8 )
                            accum >>= shift - diff;
                        bitCount += diff;
                        bitsLeft -= diff;
                        // A byte used up to bit 8 moves k[0] on and opens the next byte with a
                        // full mask.
                        if ( bitOffset == 8 )
                        {
                            k[0]++;
                            bitOffset = 0;
                            mask = 255;
                        }
                        else
                            mask = ( 1 << ( 8 - bitOffset ) ) - 1;
                    }

                    while ( bitCount >= need )
                    {
                        // Extracts the top need bits not yet used, scales and rounds them, then
                        // adds the channel base; the result wraps to a byte.
                        byte b = (byte) ( Conversions.doubleToInt( channelFunctions[d] * ( accum >> ( bitCount - need ) & ( ( 1 << need ) - 1 ) ) + 0.5d ) + channelOffset( d ) );
                        storeSample( d, b );
                        if ( arr != null )
                            arr[d] = b;
                        d++;
                        bitCount -= need;
                        // Stops after the last channel so leftover bits in accum wait for the next
                        // pixel's first channel.
                        if ( d == channelBits.length )
                        {
                            break;
                        }
                        need = channelBits[d] & 0xFFFF;
                    }
                }
            }

            // Saves where the last byte was left so a later decode continues mid-byte.
            this.bitPos = bitOffset;
        }

        /**
         * Hook called with every extracted sample; it does nothing here and ByteSampleBuffer
         * records the value.
         */
        protected void storeSample( int d, byte b )
        {

        }

        @Override
        public void reset()
        {
            // Clears the bit buffer and the saved bit position, so the next decode starts at a
            // byte boundary with nothing left over.
            this.bitCount = 0;
            this.accum = 0;
            this.bitPos = 0;
        }

        @Override
        public int[] getIndexes()
        {
            // Returns the channel width array itself, not a copy.
            return this.channelBits;
        }
    }

    /**
     * Walks a packed raster bit by bit across calls, keeping partial pixels between buffers and
     * honouring an optional layout window.
     */
    public abstract static class PixelRowDecoder implements BitStream
    {

        /**
         * The second argument becomes width and the third height in pixels; bitDepth is the bits
         * per pixel. Rows are padded to whole bytes, and remainingBytes starts at the byte count
         * of all rows above the layout's top.
         */
        protected PixelRowDecoder( int bitDepth, int rowBytesMaybe, int padding, Rect2 layout )
        {
            this.width = rowBytesMaybe;
            this.height = padding;

            // Computed in long so large widths do not overflow.
            long bitsPerRow = (long) rowBytesMaybe * bitDepth;

            // Padding bits that round each row up to a whole byte, e.g. width 5 at 3 bits is 15
            // bits, padLen 1 and rowStrideBits 16.
            padLen = ( 8 - ( bitsPerRow % 8 ) ) % 8;
            rowStrideBits = ( ( bitsPerRow + 7 ) / 8 ) << 3;
            sampleBits = bitDepth;

            // The caller's layout values go into this decoder's own Rect2, which the window logic
            // reads.
            layout.copyTo( this.layout );

            // Bytes before the layout's top row are skipped without decoding.
            remainingBytes = (int) ( this.layout.getTop() * rowStrideBits / 8 );
        }

        private Rect2 layout = new Rect2();
        /**
         * Absolute bit offset of the next pixel from the start of the image, row * rowStrideBits +
         * col * sampleBits.
         */
        private long bitPosition;
        private final int width;
        private final int height;
        private final long padLen;
        /**
         * Bits per row including padding, always a multiple of 8.
         */
        private final long rowStrideBits;
        /**
         * Bits per pixel as given to the constructor; subclasses read it through getBitsPerSample.
         */
        private final int sampleBits;

        /**
         * Number of valid bytes in pendingBytes.
         */
        private int pendingLength;
        /**
         * Input held over between calls: a copied partial pixel, or the caller's own buffer when
         * whole pixels are still waiting; null when nothing is held.
         */
        private byte[] pendingBytes;
        /**
         * How many bits of pendingBytes remain unread.
         */
        private long pendingBitCount;
        /**
         * Bit offset in the first held byte.
         */
        private int bitShift;

        /**
         * Bit position where the next run inside the window starts; the window code compares
         * bitPosition with it.
         */
        private long limit;
        /**
         * Bytes still to be skipped above the window before any decoding.
         */
        private int remainingBytes;
        /**
         * Byte index in pendingBytes where decoding resumes.
         */
        private int rowIndex;
        /**
         * Multiplier on the byte advance after each run, set by skip.
         */
        private int stride;

        /**
         * Running total of the endOffset values passed to decodeInto, returned by getPosition.
         */
        private int written;

        // Decodes as many whole pixels as the data holds, skipping pixels outside the layout,
        // and keeps a trailing partial pixel for the next call.
        private void decodeRows( Object output, int maxRows, int[] rowCount, byte[] XX_XMP, int k, int length )
        {
            long wasBitPosition = bitPosition;
            // Row and column come back from the absolute bit position, so everything hinges on
            // bitPosition staying aligned to rows and samples.
            int row = (int) ( wasBitPosition / rowStrideBits );
            // The column is the bit offset within the row divided by the pixel size.
            int col = (int) ( ( wasBitPosition % rowStrideBits ) / sampleBits );
            int stride = this.stride;

            if ( row >= height || col >= width )
            {
                // Position is past the image data
                return;
            }

            int region = 0;
            // Bit offset inside the byte at index k where the first pixel starts.
            int shift = (int) ( wasBitPosition % 8 );
            // Bits available from index k to length, less the bits already used in the first byte.
            long totalBits = ( (long) length - (long) k << 3 ) - (long) shift;

            // Loops while a whole pixel is available and the output has room; rowCount[0] is the
            // output cursor and maxRows its capacity.
            while ( totalBits >= sampleBits && rowCount[0] < maxRows )
            {
                if ( layout.isEmpty() )
                {
                    // Regular rectangular window. No special shapes.
                    region = MathUtils.minInt( width - col, (int) ( totalBits / sampleBits ) );
                }
                else
                {
                    int k2 = k;
                    int col2 = col;
                    int row2 = row;

                    if ( layout.contains( col2, row2 ) )
                    {
                        // Inside the window the limit follows the position, which turns on the
                        // decoding branch below.
                        limit = bitPosition;
                    }
                    else
                    {
                        // Outside the window, work out the next bit where the window starts; the
                        // height row marks "no more window".
                        if ( bitPosition >= limit )
                        {
                            int xBegin;
                            long yBegin;

                            // Above the window, the next start is its top-left corner. Inside its
                            // rows but left of it, the start is x on the same row. Right of it,
                            // the start is x on the next row, or "none" after the last window row.
                            // Below it, the start is also "none".
                            if ( row2 >= layout.getTop() )
                            {
                                if ( row2 < layout.getBottom() )
                                {
                                    if ( col2 < layout.getX() )
                                    {
                                        xBegin = layout.getX();
                                        yBegin = row2;
                                    }
                                    else
                                    {
                                        if ( row2 + 1 == layout.getBottom() )
                                        {
                                            xBegin = 0;
                                            yBegin = height;
                                        }
                                        else
                                        {
                                            xBegin = layout.getX();
                                            yBegin = row2 + 1;
                                        }
                                    }
                                }
                                else
                                {
                                    xBegin = 0;
                                    yBegin = height;
                                }
                            }
                            else
                            {
                                xBegin = layout.getX();
                                yBegin = layout.getTop();
                            }

                            // Converts the chosen start into an absolute bit position.
                            limit = yBegin * rowStrideBits + xBegin * sampleBits;
                        }

                        // Skip whole rows first, never past limit, then the rest of the current
                        // row, then whole samples.
                        long pos = MathUtils.minLong( bitPosition + totalBits / rowStrideBits * rowStrideBits, limit );
                        long bitsLeft = totalBits - ( pos - bitPosition );

                        // Do the remaining bits run past the end of the row?
                        if ( pos % rowStrideBits + bitsLeft >= rowStrideBits )
                        {
                            long pos1 = MathUtils.minLong( rowStrideBits - ( pos % rowStrideBits ) + pos, limit );
                            bitsLeft -= pos1 - pos;
                            pos = pos1;
                        }

                        pos = MathUtils.minLong( pos + bitsLeft / sampleBits * sampleBits, limit );

                        int row3 = (int) ( pos / rowStrideBits );
                        int col3 = (int) ( ( pos % rowStrideBits ) / sampleBits );

                        // Whole bytes crossed by the skip, which move the byte index on by the
                        // same amount.
                        int baseOffset = (int) ( pos / 8 - this.bitPosition / 8 );
                        k2 += baseOffset;

                        // Skipped parts that fall inside the window's rows are still handed to
                        // onRowBuffered with their pixel counts.
                        if ( row3 >= layout.getTop() && row3 < layout.getBottom() && col3 < layout.getRight() && col3 > 0 )
                        {
                            // The skip crossed into a new row, so that row's state is reset and
                            // its leading pixels, up to col3, are buffered from the row start.
                            if ( row2 < row3 )
                            {
                                int add = (int) ( ( pos - row3 * rowStrideBits ) / 8 );
                                this.onRowStarted();
                                this.onRowBuffered( XX_XMP, k2 - add, 0, col3 );
                            }
                            else
                            {
                                // A skip that begins at column 0 starts a new row, so its state is
                                // reset before buffering.
                                if ( col2 == 0 )
                                {
                                    this.onRowStarted();
                                }
                                this.onRowBuffered( XX_XMP, k2 - baseOffset, (int) ( bitPosition % 8 ), col3 - col2 );
                            }
                        }

                        col2 = col3;
                        row2 = row3;
                        // The absolute position moves to the skip's end; the window check below
                        // compares it with limit.
                        bitPosition = pos;
                    }

                    k = k2;
                    col = col2;
                    row = row2;

                    // Decode only once the skip reaches the window start, and no further than its
                    // right edge.
                    if ( bitPosition == limit )
                    {
                        shift = (int) ( bitPosition % 8 );
                        region = MathUtils.minInt( (int) ( ( ( (long) length - (long) k << 3 ) - (long) shift ) / sampleBits ), layout.getRight() - col );
                    }
                    else
                    {
                        region = 0;
                    }
                }

                // Never writes more pixels than the caller's output can hold.
                region = MathUtils.minInt( region, maxRows - rowCount[0] );
                if ( region > 0 )
                {
                    // A run starting at column 0 begins a new row, so subclasses reset their sums
                    // first.
                    if ( col == 0 )
                    {
                        onRowStarted();
                    }

                    // The subclass gets the byte index k, the bit shift in that byte and the pixel
                    // count, and advances rowCount[0] itself.
                    decodeSegment( output, rowCount, XX_XMP, k, shift, region );

                    // Advances by the bytes the pixels fill, counting the start shift, times the
                    // stride.
                    k += (int) ( ( (long) sampleBits * region + shift ) / 8 ) * stride;
                    // Column and absolute position move by the pixels just written.
                    col += region;
                    bitPosition += (long) region * sampleBits;

                    // At the row end the padding is skipped; only one byte is moved because padLen
                    // is under 8.
                    if ( col == width )
                    {
                        row++;
                        if ( padLen > 0 )
                        {
                            k++;
                            bitPosition += padLen;
                        }
                        col = 0;
                    }
                }

                // Recomputed after the run, since k and bitPosition both moved.
                shift = (int) ( bitPosition % 8L );
                totalBits = ( (long) length - (long) k << 3 ) - (long) shift;
            }

            // Everything was used, so no pending state is kept.
            if ( length == k )
            {
                pendingLength = 0;
                pendingBytes = null;
                rowIndex = 0;
                bitShift = 0;
                pendingBitCount = 0;
                return;
            }
            else if ( totalBits < sampleBits )
            {
                // A partial pixel outside the window is thrown away and the rest of the row is
                // marked for skipping.
                if ( !layout.isEmpty() && !layout.contains( col, row ) && ( row < layout.getTop() || row >= layout.getBottom() || col >= layout.getRight() ) )
                {
                    bitPosition += totalBits;
                    remainingBytes = (int) ( ( rowStrideBits - bitPosition % rowStrideBits ) / 8 );
                    pendingLength = 0;
                    pendingBytes = null;
                    rowIndex = 0;
                    bitShift = 0;
                    pendingBitCount = 0;
                    return;
                }

                // The tail is copied because the caller may reuse its buffer before the next call.
                pendingLength =  length - k ;
                pendingBytes = new byte[ pendingLength ];

                for ( int d = 0; d < pendingLength; d++ )
                {
                    pendingBytes[d] = XX_XMP[k++];
                }

                rowIndex = 0;
                bitShift = shift;
                pendingBitCount = totalBits;

                return;
            }

            // Whole pixels are still left here (output was full), so the caller's buffer is kept
            // by reference and flushPending must run before more input comes.
            pendingLength = length;
            pendingBytes = XX_XMP;

            rowIndex = k;
            bitShift = shift;
            pendingBitCount = totalBits;
        }

        @Override
        public void skip( int stride )
        {
            // Stored as the stride; readInt returns it, decodeRows multiplies its byte advance by
            // it and RowTableDecoder uses it as its byte step.
            this.stride = stride;
        }

        @Override
        public boolean hasMore()
        {
            // True while input is held between calls, whether a partial pixel or whole pixels
            // waiting for copyTo.
            return pendingBytes != null;
        }

        /**
         * Called at the start of each row that gets decoded or buffered; does nothing here, and
         * differencing subclasses clear their sums.
         */
        protected void onRowStarted()
        {

        }

        @Override
        public int readInt()
        {
            // Returns the stride set by skip.
            return this.stride;
        }

        /**
         * Writes pixels to the output at the cursor k[0]: XX_XMP is the source, k2 the byte index,
         * isTiled the bit shift in that byte and size the pixel count.
         */
        protected abstract void decodeSegment( Object XX_PEI_VA, int[] k, byte[] XX_XMP, int k2, int isTiled, int size );

        @Override
        public void writeBits( int x, int y )
        {
            // Absolute bit position of pixel (x, y); bytes left to skip are cleared.
            bitPosition = y * rowStrideBits + (long) x * sampleBits;
            remainingBytes = 0;
        }

        /**
         * Returns the bits per pixel given to the constructor.
         */
        protected final int getBitsPerSample()
        {
            return sampleBits;
        }

        /**
         * Main entry: consumes bytes 0..endOffset of XX_XMP and writes pixels into output at the
         * cursor k[0], up to maxSize. It first skips rows above the window, or finishes a held
         * partial pixel, and then decodes the rest. If whole pixels are still held from an earlier
         * call, copyTo must run first, or XmpException is thrown.
         */
        @Override
        public void decodeInto( byte[] XX_XMP, int endOffset, Object output, int maxSize, int[] k )
        {
            if ( output == null )
                throw new ArgumentNullException( "colors" );

            if ( maxSize - k[0] <= 0 )
                throw new ArgumentOutOfRangeException( "colors", "Cannot fill colors. Check the incoming array." );

            if ( endOffset < 0 )
                throw new ArgumentOutOfRangeException( "endOffset", "Expected positive integer." );

            // Number of bytes of this call's input already used by the skip or the partial pixel.
            int k2 = 0;

            // Rows above the window are skipped first, counted in bytes.
            if ( remainingBytes > 0 )
            {
                // With 100 bytes left to skip and endOffset 40, 40 are skipped now and 60 remain
                // for later calls.
                int skip = MathUtils.minInt( endOffset, remainingBytes );
                bitPosition += skip << 3;
                remainingBytes -= skip;
                k2 += skip;
            }
            else if ( pendingBytes != null )
            {
                // Pending whole pixels must be flushed first; only a partial pixel may be finished
                // from new input.
                if ( pendingBitCount >= sampleBits )
                {
                    throw new XmpException( "The method Convert was called incorrectly. Method FillLeftValues should be called first as there is some data pending to fill." );
                }
                else
                {
                    // Bytes still needed to finish the partial pixel, rounded up.
                    long bytesLeft = ( sampleBits - pendingBitCount + 7 ) / 8;

                    long bytesAdd = MathUtils.minLong( endOffset, bytesLeft );

                    // The held bytes plus the new bytes needed, copied into one array so the pixel
                    // can be read in one piece.
                    long bytesTotal = pendingLength + bytesAdd;
                    byte[] arr = new byte[ (int) bytesTotal ];

                    int i = 0;
                    for ( i = 0; i < pendingLength; i++ )
                    {
                        arr[i] = pendingBytes[i];
                    }
                    for ( ; i < bytesTotal; i++, k2++ )
                    {
                        arr[i] = XX_XMP[k2];
                        pendingLength++;
                    }
                    pendingBytes = arr;
                    pendingBitCount = pendingBitCount + ( bytesAdd << 3 );

                    // Only decode once the pixel is complete; otherwise keep gathering on the next
                    // call.
                    if ( bytesAdd == bytesLeft )
                    {
                        int row = (int) ( bitPosition / rowStrideBits );
                        int col = (int) ( ( bitPosition % rowStrideBits ) / sampleBits );

                        int pixelCount = (int) ( pendingBitCount / sampleBits );
                        // Pixels are limited to the rest of the row, or to the window's right edge
                        // when a window is set.
                        pixelCount = MathUtils.minInt( ( layout.isEmpty() ? width : layout.getRight() ) - col, pixelCount );
                        if ( col == 0 )
                        {
                            onRowStarted();
                        }

                        // A pixel left of the window is only buffered, so the predictor state
                        // moves on without output.
                        if ( col < layout.getX() )
                        {
                            int skip = MathUtils.minInt( layout.getX() - col, pixelCount );
                            onRowBuffered( arr, rowIndex, bitShift, skip );
                            bitPosition += (long) skip * sampleBits;
                        }
                        else
                        {
                            // Limits the count so the output cannot overflow.
                            pixelCount = MathUtils.minInt( pixelCount, maxSize - k[0] );
                            decodeSegment( output, k, arr, rowIndex, bitShift, pixelCount );

                            // Finishing the row jumps to the next row's start, which skips any
                            // padding bits.
                            if ( col + pixelCount == width )
                            {
                                row++;
                                bitPosition = row * rowStrideBits;
                            }
                            else
                                bitPosition += (long) pixelCount * sampleBits;
                        }

                        // If the pixel ended mid-byte, that last byte is read again by decodeRows
                        // for the next pixel.
                        if ( bitPosition % 8 > 0 )
                            k2--;
                        pendingBytes = null;
                        rowIndex = 0;
                        pendingLength = 0;
                        bitShift = 0;
                        pendingBitCount = 0;
                    }
                }
            }

            // Any input left after the skip or the partial pixel goes through the main decoding
            // loop.
            if ( k2 < endOffset )
            {
                decodeRows( output, maxSize, k, XX_XMP, k2, endOffset );
            }

            // Adds endOffset even when part of the input is held, so the total counts bytes
            // offered, not bytes decoded.
            this.written += endOffset;
        }

        /**
         * Called for pixels that are stepped over; does nothing here, and stateful subclasses
         * advance their sums or transforms.
         */
        protected void onRowBuffered( byte[] XX_XMP, int k, int isTiled, int size )
        {

        }

        @Override
        public void setMode( int index )
        {
            // Moves to the start of row index, as an absolute bit position.
            this.bitPosition = rowStrideBits * (long) index;
            // Bytes to skip down to the window's top; zero or less when the index is already at or
            // below it.
            this.remainingBytes = (int) ( ( this.layout.getTop() - (long) index ) * rowStrideBits / 8 );
        }

        @Override
        public int getPosition()
        {
            // Returns the running total kept by decodeInto.
            return this.written;
        }

        @Override
        public void copyTo( Object output, int maxSize, int[] k )
        {
            // Flushes whole pixels held because the output filled up; a held partial pixel is left
            // for decodeInto to finish. When whole pixels are held, this must be called before the
            // next decodeInto.
            if ( pendingBytes != null && pendingBitCount >= sampleBits )
            {
                decodeRows( output, maxSize, k, pendingBytes, rowIndex, pendingLength );
            }
        }
    }

}
