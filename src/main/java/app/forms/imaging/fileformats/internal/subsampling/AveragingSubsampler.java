/*
 * Packs interleaved three-byte pixels into blocks of subsampleHoriz by subsampleVert pixels: each
 * block keeps every pixel's first byte and replaces the second and third bytes with their integer
 * averages over the block. Blocks are visited row by row and pixels within a block row by row, so
 * each block is a run of first bytes followed by the two averages.
 */
package app.forms.imaging.fileformats.internal.subsampling;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.shapes.TiffDirectory;

public class AveragingSubsampler extends SubsamplingBase implements PixelConverter {

    public AveragingSubsampler(TiffDirectory directory,int width,int height) {
        super(directory,width,height);
    }


    @Override
    public byte[] convert(byte[] source) {

        // three components per pixel
        final int rawSize = width * height * 3;

        //sanity checks
        if (source == null)
            throw new ArgumentNullException("data");
        if (source.length < rawSize)
            throw new ArgumentException(StringUtils2.format("Invalid data buffer lenght {0}. Must be at least {1}", source.length, rawSize));

        // Sized for full blocks; pixels past the right or bottom edge are skipped, so an edge
        // block writes fewer first bytes and later blocks start earlier than a full-block stride.
        var yCbCrData = new byte[bytesPerPixel() * blocksX * blocksY];
        var blkIndex = 0;
        for (int yBlk = 0; yBlk < blocksY; yBlk++) {
            for (int xBlk = 0; xBlk < blocksX; xBlk++) {
                //aggregate the subsampled pixels
                var cbSum = 0;
                var crSum = 0;
                var subSamples = 0;

                for (int yy = 0; yy < subsampleVert; yy++) {
                    var yOffset = yBlk * subsampleVert + yy;
                    if (yOffset >= height)
                        break;

                    for (int xx = 0; xx < subsampleHoriz; xx++) {
                        //read pixel info
                        var xOffset = xBlk * subsampleHoriz + xx;
                        if (xOffset >= width)
                            break;

                        var rgbIndex = (xOffset + yOffset * width) * 3;

                        //read Y components
                        yCbCrData[blkIndex++] = source[rgbIndex + 0];

                        // Masking reads the byte as 0 to 255 before adding it to the sum.
                        cbSum += source[rgbIndex + 1] & 0xFF;
                        crSum += source[rgbIndex + 2] & 0xFF;
                        subSamples++;
                    }
                }

                if (subSamples != 0) {
                    // Integer division truncates, e.g. 100, 101, 101, 102 sum to 404 and average
                    // 101.
                    yCbCrData[blkIndex++] = (byte) (cbSum / subSamples);
                    yCbCrData[blkIndex++] = (byte) (crSum / subSamples);
                } else {
                    yCbCrData[blkIndex++] = (byte) cbSum;
                    yCbCrData[blkIndex++] = (byte) crSum;
                }
            }
        }

        return yCbCrData;
    }

    public int bytesPerPixel() {
        // e.g. 2 by 2 blocks give 4 first bytes plus two averages, 6 bytes.
        return subsampleHoriz * subsampleVert + 2;
    }
}
