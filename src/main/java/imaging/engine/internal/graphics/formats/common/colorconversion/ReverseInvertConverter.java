/*
 * Converts four-byte pixels to three output bytes. Each source byte is inverted, then
 * blendWithAlpha turns the four values into three components. Those components are written in
 * reverse order, with no alpha byte.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class ReverseInvertConverter extends ColorConverter {
    @Override
    protected final void convertLine(byte[] source, int sourceOffset, int sourceBitOffset, int pixelCount, int lineCount, byte[] dest, int destOffset, int stride) {
        int[] comps = new int[3];
        int[] argb = new int[4];
        for (int y = 0; y < lineCount; y++) {
            int destOffset2 = destOffset + (y * stride);
            int sourceOffset2 = sourceOffset;
            for (int x = 0; x < pixelCount; x++) {
                int sourceOffset3 = sourceOffset2 + 1;
                argb[0] = 255 - (source[sourceOffset2] & 255);
                int sourceOffset4 = sourceOffset3 + 1;
                argb[1] = 255 - (source[sourceOffset3] & 255);
                int sourceOffset5 = sourceOffset4 + 1;
                argb[2] = 255 - (source[sourceOffset4] & 255);
                sourceOffset2 = sourceOffset5 + 1;
                argb[3] = 255 - (source[sourceOffset5] & 255);
                Rgb555Utils.Rgb.blendWithAlpha(argb, comps);
                int destOffset3 = destOffset2 + 1;
                // The components are stored as comps[2], comps[1], comps[0], the reverse of the
                // order blendWithAlpha fills them.
                dest[destOffset2] = (byte) comps[2];
                int destOffset4 = destOffset3 + 1;
                dest[destOffset3] = (byte) comps[1];
                destOffset2 = destOffset4 + 1;
                dest[destOffset4] = (byte) comps[0];
            }
            sourceOffset += sourceLineSize;
        }
    }
}
