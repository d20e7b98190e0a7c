/*
 * Converts four-byte pixels to a two-byte grey-plus-alpha form. Every source byte is inverted,
 * then blendWithAlpha turns the four values into three components. Those are weighted into a
 * single luma byte, and a constant 0xFF follows it.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class InvertedLumaConverter extends ColorConverter {
    @Override
    protected final void convertLine(byte[] source, int sourceOffset, int sourceBitOffset, int pixelCount, int lineCount, byte[] dest, int destOffset, int stride) {
        int[] comps = new int[3];
        // Both scratch arrays are allocated once per call and overwritten for each pixel.
        int[] rgb = new int[4];

        for (int y = 0; y < lineCount; y++) {
            int sourceOffset2 = sourceOffset + (sourceLineSize * y);
            int destOffset2 = destOffset + (y * stride);

            for (int x = 0; x < pixelCount; x++) {
                int sourceOffset3 = sourceOffset2 + 1;
                // All four source bytes are inverted as 255 minus the unsigned value before
                // blending.
                rgb[0] = 255 - (source[sourceOffset2] & 255);
                int sourceOffset4 = sourceOffset3 + 1;
                rgb[1] = 255 - (source[sourceOffset3] & 255);
                int sourceOffset5 = sourceOffset4 + 1;
                rgb[2] = 255 - (source[sourceOffset4] & 255);
                sourceOffset2 = sourceOffset5 + 1;
                rgb[3] = 255 - (source[sourceOffset5] & 255);

                Rgb555Utils.Rgb.blendWithAlpha(rgb, comps);
                // Integer weights 0.2126, 0.7152 and 0.0722 scaled by 10000. White (255, 255, 255)
                // gives 2550000/10000 = 255, and the division truncates.
                int luma = ((2126 * comps[0]) + (7152 * comps[1]) + (722 * comps[2])) / 10000;
                int destOffset3 = destOffset2 + 1;
                dest[destOffset2] = (byte) luma;
                destOffset2 = destOffset3 + 1;
                // The second byte of each output pixel is always 0xFF.
                dest[destOffset3] = -1;
            }
        }
    }
}
