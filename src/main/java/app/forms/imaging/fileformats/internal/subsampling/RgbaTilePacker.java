/*
 * Expands subsampled blocks into interleaved pixels of three bytes plus one byte per extra
 * channel. In each block, the luma bytes are followed by two chroma bytes and then one plane of
 * lumaCount bytes for each extra channel. Luma and extra-channel bytes go to the matching pixel,
 * and the chroma pair is repeated across the whole block area.
 */
package app.forms.imaging.fileformats.internal.subsampling;

import app.forms.core.shapes.TiffDirectory;

final class RgbaTilePacker extends SubsamplingBase implements PlaneConverter {
    public RgbaTilePacker(TiffDirectory directory, int first, int second) {
        super(directory, first, second);
    }

    // Each block holds its luma samples, two chroma bytes and then one plane per extra channel.
    @Override
    public final byte[] convert(byte[] source) {
        int channels = 3 + this.extraChannels;
        int lumaCount = this.subsampleHoriz * this.subsampleVert;
        // Output is width times height pixels of channels bytes each.
        byte[] result = new byte[this.width * channels * this.height];
        int offset = 0;
        int secondChromaOffset = lumaCount + 1;

        for (int blockY = 0; blockY < this.blocksY; ++blockY) {
            for (int blockX = 0; blockX < this.blocksX; ++blockX) {
                byte firstChroma = source[offset + lumaCount];
                byte secondChroma = source[offset + secondChromaOffset];

                for (int row = 0; row < this.subsampleVert; ++row) {
                    for (int column = 0; column < this.subsampleHoriz; ++offset) {
                        int y = this.subsampleVert * blockY + row;
                        int target = (this.subsampleHoriz * blockX + column + this.width * y) * channels;
                        result[target] = source[offset];
                        result[target + 1] = firstChroma;
                        result[target + 2] = secondChroma;

                        for (int channel = 0; channel < this.extraChannels; ++channel) {
                            // For pixel k of a block starting at B, plane c begins at
                            // B+lumaCount+2+c*lumaCount, which equals offset+2+(c+1)*lumaCount.
                            // With 2x2 subsampling and one extra channel, pixel 1 reads block byte
                            // 7.
                            result[target + 3 + channel] = source[offset + 2 + (channel + 1) * lumaCount];
                        }

                        ++column;
                    }
                }

                // After the loops the offset sits at the first chroma byte, so this skips the
                // chroma pair and every extra plane.
                offset += 2 + this.extraChannels * lumaCount;
            }
        }

        return result;
    }

    @Override
    public final int bytesPerPixel() {
        // Byte size of one block: the luma plane and the extra planes, each lumaCount bytes, plus
        // two chroma bytes.
        return this.subsampleHoriz * this.subsampleVert * (1 + this.extraChannels) + 2;
    }

    @Override
    public final long totalBytes() {
        return (long) (this.blocksX * this.blocksY * this.bytesPerPixel());
    }
}
