/*
 * Converts four-byte pixels to four-byte output with three colour bytes and an alpha byte. The
 * first four source bytes are inverted and passed through blendWithAlpha to get three components.
 * When the source format has five components, the fifth source byte is copied unchanged as alpha.
 * Otherwise alpha is written as 0xFF.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

public class OptionalAlphaConverter extends ColorConverter {
    @Override
    protected final void convertLine(byte[] source, int sourceOffset, int sourceBitOffset, int pixelCount, int lineCount, byte[] dest, int destOffset, int stride) {
        // A fifth component carries alpha.
        boolean keepAlpha = sourceFormat.getComponentCount() == 5;
        int[] comps = new int[3];
        int[] rgb = new int[4];

        for (int y = 0; y < lineCount; y++) {
            int sourceOffset2 = sourceOffset + (sourceLineSize * y);
            int destOffset2 = destOffset + (y * stride);

            for (int x = 0; x < pixelCount; x++) {
                int sourceOffset3 = sourceOffset2 + 1;
                // Only the first four bytes are inverted; the optional fifth byte is never
                // inverted.
                rgb[0] = 255 - (source[sourceOffset2] & 255);
                int sourceOffset4 = sourceOffset3 + 1;
                rgb[1] = 255 - (source[sourceOffset3] & 255);
                int sourceOffset5 = sourceOffset4 + 1;
                rgb[2] = 255 - (source[sourceOffset4] & 255);
                int sourceOffset6 = sourceOffset5 + 1;
                rgb[3] = 255 - (source[sourceOffset5] & 255);

                Rgb555Utils.Rgb.blendWithAlpha(rgb, comps);
                int destOffset3 = destOffset2 + 1;
                dest[destOffset2] = (byte) comps[0];
                int destOffset4 = destOffset3 + 1;
                dest[destOffset3] = (byte) comps[1];
                int destOffset5 = destOffset4 + 1;
                dest[destOffset4] = (byte) comps[2];
                destOffset2 = destOffset5 + 1;
                // The source pointer moves five bytes per pixel when alpha is present and four
                // otherwise, so the component count must match the real layout.
                if (keepAlpha) {
                    sourceOffset2 = sourceOffset6 + 1;
                    dest[destOffset5] = source[sourceOffset6];
                } else {
                    sourceOffset2 = sourceOffset6;
                    dest[destOffset5] = -1;
                }
            }
        }
    }
}
