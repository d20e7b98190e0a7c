/*
 * Converts single-channel sample planes between full resolution and a block-subsampled layout for
 * TIFF images whose photometric interpretation is YCbCr or CIE L*a*b*. The constructor reads the
 * horizontal and vertical subsampling factors from the directory and rejects image sizes that are
 * not whole multiples of them. It then fixes the block grid that both expand and downsample walk
 * in row-major order, one byte per block. The static factories choose a converter class from the
 * photometric interpretation, the compression and the ExtraSamples tag, using the same
 * getExtraChannelCount helper.
 */
package app.forms.imaging.fileformats.internal.subsampling;

import app.forms.core.common.lang.base.types.Conversions;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.shapes.TiffDirectory;
import app.forms.tiff.values.UShortArrayValue;

/**
 *  La luminance est utilisée pour coder le signal noir et blanc
 *  et les 2 chrominances pour coder les couleurs. En notant :
 *
 *      Y la luminance
 *      Cr la chrominance rouge
 *      Cb la chrominance bleue
 *
 */
public class SubsamplingBase {



    /**
     * Image dimensions in pixels; they may differ from the directory's own width and length when
     * the three-argument constructor is used.
     */
    protected final int width;
    protected final int height;
    protected final int subsampleHoriz;
    protected final int subsampleVert;
    protected final int extraChannels;

    protected final int blocksX;
    protected final int blocksY;

    public SubsamplingBase(TiffDirectory directory) {
        this(directory, (int) directory.getImageWidth(), (int) directory.getImageLength());
    }

    public SubsamplingBase(TiffDirectory directory, int width, int height) {
        if (directory == null) throw new ArgumentNullException("options");
        // photometric 6: YCbCr, 8: CIE L*a*b*
        if (directory.getPhotometricInterpretation() != 6 &&
                directory.getPhotometricInterpretation() != 8)
            throw new ArgumentException(
                    "Invalid photometric. The subsampling are supported only for YCbCr and CEI L*a*b color spaces.");

        this.width = width;
        this.height = height;
        // Masking with 0xFFFF reads each subsampling factor as an unsigned 16-bit value, so a
        // stored factor can never come out negative here.
        this.subsampleHoriz = directory.getYCbCrSubsampling()[0] & 0xFFFF;
        this.subsampleVert = directory.getYCbCrSubsampling()[1] & 0xFFFF;
        // The factors must be at least 1, because they are later used as divisors and as loop
        // bounds.
        if (this.subsampleHoriz < 1 || this.subsampleVert < 1)
            throw new ArgumentException(
                    StringUtils2.format("Invalid YCbCrSubsampling={0},{1}. The subsampling factors must be positive."
                    , this.subsampleHoriz, this.subsampleVert));
        //asserts the image dimensions are multiples of the subsampling factors.
        if (width % this.subsampleHoriz != 0)
            throw new ArgumentException(
                    StringUtils2.format("Invalid image width={0}. The image width must be integer multiples of YCbCrSubsampleHoriz={1} factor."
                    , width, this.subsampleHoriz));
        if (height % this.subsampleVert != 0)
            throw new ArgumentException(
                    StringUtils2.format("Invalid image height={0}. The image height must be integer multiples of YCbCrSubsampleVert={1} factor."
                    , height, this.subsampleVert));

        // The count is computed once here and kept for the whole instance.
        this.extraChannels = getExtraChannelCount(directory);

        // This is ceiling division. Because of the earlier multiple checks it always equals width
        // / subsampleHoriz; for example, width 6 with factor 2 gives (6 + 1) / 2 = 3 blocks.
        this.blocksX = (width + subsampleHoriz - 1 ) / subsampleHoriz;
        this.blocksY = (height + subsampleVert - 1 ) / subsampleVert;
    }

    // photometric 6: YCbCr; compression 7: JPEG, 6: old-style JPEG
    public static PlaneConverter createConverter(TiffDirectory options, int width, int height) {
        // Any image that is not YCbCr, or that uses JPEG compression (codes 6 or 7), gets a
        // passthrough converter. Only uncompressed-style YCbCr data reaches the packers below.
        if (options.getPhotometricInterpretation() != 6 ||
                (options.getCompression() == 7 || options.getCompression() == 6))
            return new PassthroughConverter(options);

        if (getExtraChannelCount(options) > 0)
            return new RgbaTilePacker(options, width, height);

        return new RgbTilePacker(options, width, height);
    }

    /**
     * Creates a new pixel data converter.
     * It either creates flattener for chroma components,
     * or a passthrough converter.
     * @param options
     * @param width
     * @param height
     * @return
     */
    public static PixelConverter createPixelConverter(TiffDirectory options, int width, int height) {
        if (options.getPhotometricInterpretation() != 6 ||
                (options.getCompression() == 7 || options.getCompression() == 6))
            return new IdentityConverter(options);

        if (getExtraChannelCount(options) > 0)
            return new ChromaAverager(options, width, height);

        return new AveragingSubsampler(options, width, height);
    }

    // tag 338: ExtraSamples
    public static int getExtraChannelCount(TiffDirectory options) {
        // A missing tag, or a tag that is not a UShortArrayValue, makes tag null, so the method
        // returns 0.
        UShortArrayValue tag = Conversions.castNullable(options.getTag(338), UShortArrayValue.class);
        if (tag == null) return 0;

        int[] values = tag.getShorts();
        if (values != null)
            return values.length;
        return 0;
    }

    /**
     * Number of sub-sampled blocks.
     */
    public int blockCount() {
        // This is the length of the array that downsample returns and that expand expects to read.
        return blocksX * blocksY;
    }


    /**
     * Expands an array of sub-sampled pixels to the normal array 1:1
     * @param subsampled
     * @return
     */
    public byte[] expand(byte[] subsampled) {
        // The caller must supply at least blockCount() bytes, because the array is not
        // length-checked. Each block's byte is copied into every pixel of its subsampleHoriz by
        // subsampleVert rectangle.
        var rawData = new byte[width * height];


        var blocks = 0;
        // Example with width 4, height 2 and factors 2x2: blocksX is 2 and blocksY is 1. Byte 0
        // fills pixels (0,0), (1,0), (0,1) and (1,1), and byte 1 fills columns 2 and 3.
        for (int yBlk = 0; yBlk < blocksY ; yBlk++) {
            for (int xBlk = 0; xBlk < blocksX ; xBlk++) {
                //read Y component value.
                var value = subsampled[blocks++];

                //aggregate pixels
                for (int yy = 0; yy < subsampleVert ; yy++) {
                    var yOffset = yBlk*subsampleVert + yy;

                    var rawLine = yOffset * width ;

                    for (int xx = 0; xx < subsampleHoriz ; xx++) {
                        //read pixel info
                        var xOffset = xBlk * subsampleHoriz  + xx;

                        rawData[xOffset + rawLine] = value;
                    }
                }
            }
        }

        return rawData;
    }

    /**
     * Consolidate a buffer with just a Y component.
     * @param buffer
     * @return
     */
    public byte[] downsample(byte[] buffer)  {
        final int rawSize = width * height;

        //sanity checks
        if (buffer == null)
            throw new ArgumentNullException("data");
        // The input is a full-resolution plane of width * height bytes, laid out row by row. Any
        // bytes past rawSize are ignored.
        if (buffer.length < rawSize)
            throw new ArgumentException(StringUtils2.format("Invalid data buffer lenght {0}. Must be at least {1}", buffer.length, rawSize));
        //expected buffer size
        var subsampled = new byte[blocksX * blocksY];

        var blkIndex = 0;
        for (int yBlk = 0; yBlk < blocksY ; yBlk++) {
            for (int xBlk = 0; xBlk < blocksX ; xBlk++) {
                //aggregated components.
                short ySum = 0;
                short subSamples = 0;

                for (int yy = 0; yy < subsampleVert; yy++) {
                    var yOffset = yBlk * subsampleVert + yy;

                    for (int xx = 0; xx < subsampleHoriz ; xx++) {
                        //read pixel info
                        var xOffset = xBlk * subsampleHoriz + xx;
                        var ixOffset = xOffset + yOffset * width;

                        //aggregate Y
                        ySum += buffer[ixOffset] & 0xFF;
                        subSamples++;
                    }
                }

                // The factors are checked to be at least 1, so each block holds at least one
                // sample. This line keeps the divisor nonzero.
                if (subSamples == 0) subSamples = 1;

                // Integer division truncates the average. For example, samples 10, 20, 30 and 40
                // give 100 / 4 = 25, while samples 10 and 11 give 21 / 2 = 10.
                subsampled[blkIndex++] = (byte) (ySum / subSamples);
            }
        }

        return subsampled;
    }
}
