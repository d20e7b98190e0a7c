package app.forms.imaging.core.internal.tiff;

import app.forms.imaging.internal.core.streams.ByteTransform;
import imaging.sdk.core.framework.internal.shared.processing.BitMasks;
import imaging.sdk.core.framework.internal.shared.processing.RasterInfo;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.tiff.JpegDecoder;
import app.forms.imaging.tiff.TiffField;
import app.forms.core.internal.streams.StreamHolder;
import app.forms.core.shapes.TiffDirectory;
import app.forms.imaging.drawing.Segmented;

public abstract class ImageDecoderBase implements RasterInfo {

    
    protected int bitsPerSample2;

    
    private int fallbackRowStride;

    
    private int bitsPerSample;

    protected boolean hasSampleFormat;

    
    private TiffDirectory buffer;

    
    private int backgroundColor;
    protected int bitOffset;

    
    private int bgGreen;

    
    private int bgBlue;

    
    private int bgRed;

    
    private StreamHolder cachedImage;

    
    private JpegDecoder colorModel;

    
    private StreamHolder outputImage;

    
    private final int bitDepth;

    
    protected long[] scanlineBuffer;

    
    protected long[] alphaBuffer;

    
    private boolean alphaEnabled;

    
    private static double[] computeScales(int[] bitCounts) {
        int length = bitCounts.length;
        double[] scales = new double[length];
        for (int i = 0; i < length; i++) {
            scales[i] = 255.0 / ((1 << (int) (bitCounts[i] & 65535)) - 1);
        }
        return scales;
    }

    
    protected ImageDecoderBase(TiffDirectory directory, int bitsPerSampleValue, int fallbackRowStride) {
        if (directory == null) {
            throw new ArgumentNullException("options");
        }
        if (directory.getTotalBitsPerPixel() == 0) {
            throw new ArgumentException("The bits per sample are not defined.");
        }

        this.backgroundColor = directory.getConverter().getBackgroundColor();

        // Set the initial background color components.
        this.bgBlue = this.backgroundColor >> 16 & 0xFF;
        this.bgGreen = this.backgroundColor >> 8 & 0xFF;
        this.bgRed = this.backgroundColor & 0xFF;

        this.bitDepth = directory.getCompression();

        this.buffer = directory;

        // StripOffsets and StripByteCounts
        this.scanlineBuffer = directory.getCachedLongArray(273);
        this.alphaBuffer = directory.getCachedLongArray(279);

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
                int[] values = (int[]) (Conversions.castNullable(field.getValue(), int[].class));
                if (values != null && values.length > 0) {
                    this.bitOffset = values[0] & 0xFFFF;
                }
            }

            // TileLength
            if (field.getTag() == 323) {
                int[] values = (int[]) (Conversions.castNullable(field.getValue(), int[].class));
                if (values != null && values.length > 0) {
                    this.bitsPerSample2 = values[0] & 0xFFFF;
                    this.hasSampleFormat = true;
                }
            }

            this.bitsPerSample = bitsPerSampleValue;
            this.fallbackRowStride = fallbackRowStride;
        }
    }

    
    // Predictor 2 is horizontal differencing.
    private static ByteTransform createBuffer(TiffDirectory directory, int[] bitCounts, double[] scales) {
        return directory.getPredictor() == 2 ? new ByteSampleBuffer(bitCounts, scales) : new ChannelUnpacker(bitCounts, scales);
    }

    
    public static int[][] buildColorTable(TiffDirectory options) {
        int pi = options.getPhotometricInterpretation();
        // 0 is WhiteIsZero, 1 is BlackIsZero, 3 is a palette.
        if (pi == 0 || pi == 1) {
            // We should fill out a mapping table for all distinct values.
            int nBits = options.getTotalBitsPerPixel();

            // This is the number of distinct values.
            int nColors = 1 << nBits;

            // This is the number of color samples per map entry.
            int samplesPerDim = 8 / nBits;

            double scale = 1.0;
            int ceil = 256;
            int from = 255;
            int shift;

            // Special handling for 16-bit.
            if (nBits == 16) {
                scale = 257.0;
                samplesPerDim = 1;
                ceil = 65536;
                from = 65536;
                shift = 16;
            } else {
                shift = 8;
            }

            // Create an array of the size of the palette to hold the grayscale colors.
            int[] colors = new int[nColors];
            int mask = nColors - 1;
            double delta = -(255.0 * scale) / mask;
            if (options.getPhotometricInterpretation() == 1) {
                delta = -delta;
                from = 0;
            }

            double value = from;
            for (int i = 0; i < nColors; i++) {
                int color = Conversions.toInt32(value / scale + 0.5);
                colors[i] = color << 8 | color << 16 | color | 0xFF000000;
                value += delta;
            }

            // Use the fast lookup tables for specific bit depths.
            boolean fuzzyOperation = nBits == 1 || nBits == 2 || nBits == 4 || nBits == 8 || nBits == 16;
            if (options.getPredictor() == 2 || !fuzzyOperation) {
                // When using horizontal differencing, the bytes cannot be unpacked as needed, so
                // just put all color values in one map for direct indexing.
                return new int[][] {colors};
            } else {
                // Create the lookup map for the color values.
                int[][] map = new int[ceil][];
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

    
    public static int[][] expandPalette(TiffDirectory options) {
        int bits = options.getTotalBitsPerPixel();

        int tableLength = 8 / bits;
        int resolution;
        int numPixels;
        if (bits == 16) {
            resolution = 65536;
            numPixels = 16;
            tableLength = 1;
        } else {
            numPixels = 8;
            resolution = 256;
        }

        int paletteSize = 1 << bits;

        Segmented map = options.getColorMap();
        if (map == null) {
            throw new ArgumentException("The color map is not defined in the palettized image.");
        }

        if (map.getEntryCount() != paletteSize) {
            throw new ArgumentException("Color map entries must contain 2**(bits per sample) values.");
        }

        // Get the colors.
        int[] mapColors = map.getOffsets();

        // Use the fast lookup tables for specific bit depths.
        boolean fuzzyOperation = bits == 1 || bits == 2 || bits == 4 || bits == 8 || bits == 16;
        int[][] table;
        if (options.getPredictor() != 2 && fuzzyOperation) {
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
            System.arraycopy(mapColors, 0, table[0], 0, paletteSize);
        }

        return table;
    }

    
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
        while (length-- > 0) {
            bytes[index] = BitMasks.reverseTable[bytes[index] & 0xFF];
            index++;
        }
    }

    
    @Override
    public StreamHolder getSize() {
        return this.outputImage;
    }

    
    public boolean isTiledLayout() {
        return this.buffer.isTiled() && this.buffer.hasExtraSamples() && this.buffer.getExtraSamples() == 1;
    }

    
    @Override
    public boolean isTiled() {
        return this.alphaEnabled;
    }

    
    // <p>Gets the options the decoder applies.</p>
    public TiffDirectory getOptions() {
        return this.buffer;
    }

    
    public void setColorModel(JpegDecoder value) {
        this.colorModel = value;
    }

    
    static final class ByteSampleBuffer extends ChannelUnpacker {

        
        private final byte[] samples;

        
        public ByteSampleBuffer(int[] bitCounts, double[] scales) {
            super(bitCounts, scales);

            this.samples = new byte[bitCounts.length];
        }

        
        @Override
        protected final int channelOffset(int i) {
            return samples[i] & 0xFF;
        }

        
        @Override
        protected final void storeSample(int i, byte b) {
            samples[i] = b;
        }

        
        @Override
        public final void fill(byte[] data, int index, int length, int workBufferIndex) {
            decode(null, data, new int[] {index}, length, workBufferIndex);
        }

        
        @Override
        public final void reset() {
            for (int i = 0; i < samples.length; i++) {
                samples[i] = 0;
            }

            super.reset();
        }
    }

}
