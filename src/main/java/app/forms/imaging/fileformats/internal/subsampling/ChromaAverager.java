/*
 * Packs interleaved pixels of three components plus extraChannels extra bytes into subsampled
 * blocks. Each block is built in two passes: the first averages the second and third bytes over
 * the block's in-range pixels, the second copies every pixel's first byte and extra bytes into
 * place. Per block the output holds blockSize first bytes, the two averages, then blockSize bytes
 * for each extra channel in turn.
 */
package app.forms.imaging.fileformats.internal.subsampling;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.shapes.TiffDirectory;

final class ChromaAverager extends SubsamplingBase implements PixelConverter {

    public ChromaAverager(TiffDirectory directory, int width, int height) {
        super(directory, width, height);
    }

    @Override
    public final byte[] convert(byte[] source) {

        // three components per pixel plus the extra channels
        final int components = extraChannels + 3;
        final int rawSize = width * height * components;
        final int blockSize = subsampleHoriz * subsampleVert;

        //sanity checks
        if (source == null)
            throw new ArgumentNullException("data");
        if (source.length < rawSize)
            throw new ArgumentException(StringUtils2.format("Invalid data buffer lenght {0}. Must be at least {1}", source.length, rawSize));

        var yCbCrData = new byte[bytesPerPixel() * blocksX * blocksY];
        var axYblkOffset = 0;
        for (int yBlk = 0; yBlk < blocksY; yBlk++) {
            for (int xBlk = 0; xBlk < blocksX; xBlk++) {
                //aggregate the subsampled pixels
                short cbSum = 0;
                short crSum = 0;
                short subSamples = 0;

                //first calculate the average of chroma samples
                for (int yy = 0; yy < subsampleVert; yy++) {
                    for (int xx = 0; xx < subsampleHoriz; xx++) {
                        //read pixel info
                        var xOffset = xBlk * subsampleHoriz + xx;
                        var yOffset = yBlk * subsampleVert + yy;
                        if (yOffset >= height || xOffset >= width)
                            continue;

                        var pixelOffset = (xOffset + yOffset * width) * components;

                        subSamples++;
                        cbSum += (0xff & source[pixelOffset+1]);
                        crSum += (0xff & source[pixelOffset+2]);
                    }
                }

                // A block with no in-range pixels gets zero averages instead of a division by
                // zero.
                if (subSamples == 0) subSamples = 1;
                var cbAverage = (cbSum / subSamples);
                var crAverage = (crSum / subSamples);

                for (int yy = 0; yy < subsampleVert; yy++) {
                    for (int xx = 0; xx < subsampleHoriz; xx++) {

                        //read pixel info
                        var xOffset = xBlk * subsampleHoriz + xx;
                        var yOffset = yBlk * subsampleVert + yy;

                        var rgbIndex = (xOffset + yOffset * width) * components;

                        //Y + extra channels.
                        var dstOffset = axYblkOffset++;

                        yCbCrData[dstOffset] = source[rgbIndex + 0];

                        //extra channels, placed after the chroma pair of the block.
                        for (int extraChannel = 0; extraChannel < extraChannels; extraChannel++) {

                            // Here axYblkOffset is already one past this pixel's slot, so the
                            // offset lands at pixel k of channel e's run after the chroma pair;
                            // e.g. 2 by 2 blocks with one extra channel put it at bytes 6 to 9.
                            var extraChannelOffset = axYblkOffset + 1 + blockSize * (extraChannel + 1);

                            yCbCrData[extraChannelOffset] = source[rgbIndex + 3 + extraChannel];
                        }
                    }
                }

                yCbCrData[axYblkOffset++] = (byte) cbAverage;
                yCbCrData[axYblkOffset++] = (byte) crAverage;

                //skip the extra channels of the block
                axYblkOffset += extraChannels * blockSize;
            }
        }

        return yCbCrData;
    }

    public final int bytesPerPixel() {
        // e.g. 2 by 2 with one extra channel gives 4 × 2 + 2 = 10 bytes.
        return subsampleHoriz * subsampleVert * (extraChannels + 1) + 2;
    }


}
