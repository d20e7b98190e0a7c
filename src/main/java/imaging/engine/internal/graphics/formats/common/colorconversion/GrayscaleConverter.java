/*
 * Reduces four-byte pixels to one grey byte. Each source byte is inverted,
 * Rgb555Utils.Rgb.blendWithAlpha turns the four values into three channels, and the channels are
 * weighted into a single luma byte.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class GrayscaleConverter extends ColorConverter {
    @Override
    protected final void convertLine(byte[] sourceData, int srcStart, int srcX, int width, int height,
                                     byte[] destData, int destStart, int destLineSize) {
        // Scratch arrays are allocated once per call and overwritten for every pixel.
        int[] rgb = new int[3];
        int[] transparent = new int[4];

        for (int line = 0, rowStart; line < height; ++line) {
            rowStart = srcStart + line * sourceLineSize;
            int destIndex = line * destLineSize + destStart;

            for (int x = 0; x < width; ++x) {
                transparent[0] = 255 - (sourceData[rowStart++] & 255);
                transparent[1] = 255 - (sourceData[rowStart++] & 255);
                transparent[2] = 255 - (sourceData[rowStart++] & 255);
                transparent[3] = 255 - (sourceData[rowStart++] & 255);
                // The weights below sum to 10000, so channels in 0 to 255 give a grey in 0 to 255;
                // white yields 255.
                Rgb555Utils.Rgb.blendWithAlpha(transparent, rgb);
                // Rec. 709 luma weights
                destData[destIndex++] = (byte) ((rgb[0] * 2126 + rgb[1] * 7152 + rgb[2] * 722) / 10000);
            }
        }
    }
}
