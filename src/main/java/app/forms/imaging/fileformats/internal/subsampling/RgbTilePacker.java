/*
 * Expands subsampled blocks into interleaved three-byte pixels. Each block's luma bytes are spread
 * over a subsampleHoriz by subsampleVert area, row by row, and the block's two chroma bytes are
 * copied into every pixel of that area. Block counts, image size and subsampling factors come from
 * SubsamplingBase.
 */
package app.forms.imaging.fileformats.internal.subsampling;

import app.forms.core.shapes.TiffDirectory;

final class RgbTilePacker extends SubsamplingBase implements PlaneConverter {
    public RgbTilePacker(TiffDirectory directory, int first, int second) {
        super(directory, first, second);
    }

    // Each block holds its luma samples followed by two chroma bytes.
    @Override
    public final byte[] convert(byte[] source) {
        int lumaCount = this.subsampleHoriz * this.subsampleVert;
        byte[] result = new byte[this.width * 3 * this.height];
        int offset = 0;
        // The second chroma byte sits right after the first; with 2x2 subsampling a block is 4
        // luma bytes at 0 to 3, then chroma at 4 and 5.
        int secondChromaOffset = lumaCount + 1;

        for (int blockY = 0; blockY < this.blocksY; ++blockY) {
            for (int blockX = 0; blockX < this.blocksX; ++blockX) {
                byte firstChroma = source[offset + lumaCount];
                byte secondChroma = source[offset + secondChromaOffset];

                for (int row = 0; row < this.subsampleVert; ++row) {
                    // The offset advances once per luma byte, so after both inner loops it points
                    // at the block's first chroma byte.
                    for (int column = 0; column < this.subsampleHoriz; ++offset) {
                        int y = this.subsampleVert * blockY + row;
                        // Pixel index in the full image times three.
                        int target = (this.subsampleHoriz * blockX + column + this.width * y) * 3;
                        result[target] = source[offset];
                        result[target + 1] = firstChroma;
                        result[target + 2] = secondChroma;
                        ++column;
                    }
                }

                // Skips the two chroma bytes to reach the next block.
                offset += 2;
            }
        }

        return result;
    }

    @Override
    public final int bytesPerPixel() {
        // Despite the name, this is the byte size of one whole block.
        return this.subsampleHoriz * this.subsampleVert + 2;
    }

    @Override
    public final long totalBytes() {
        return (long) (this.blocksX * this.blocksY * this.bytesPerPixel());
    }
}
