/*
 * Turns four-byte inverted CMYK pixels into three-byte output. Each component is inverted, and the
 * four values are passed to Rgb555Utils.Rgb.blendWithAlpha. The low byte of each of the three ints
 * it fills is then written to the output.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

public class InvertedCmykToRgb extends ColorConverter {

    @Override
    protected final void convertLine(byte[] data, int sourceOffset, int line, int width, int count, byte[] result, int offset, int bytesPerLine){
        // Both scratch arrays are allocated once per call and reused for every pixel.
        int[] result2 = new int[3];
        int[] cmyk = new int[4];

        for (int ii = 0; ii < count; ii++) {
            int iPtr = sourceOffset + ii * sourceLineSize;
            int iTarget = (ii * bytesPerLine) + offset;
            for (int i = 0; i < width; i++) {
                // Masking with 0xff reads the byte unsigned, so 0xFF becomes 255 and inverts to 0,
                // not to 256.
                cmyk[0] = 255 - (data[iPtr++] & 0xff);
                cmyk[1] = 255 - (data[iPtr++] & 0xff);
                cmyk[2] = 255 - (data[iPtr++] & 0xff);
                cmyk[3] = 255 - (data[iPtr++] & 0xff);

                Rgb555Utils.Rgb.blendWithAlpha(cmyk, result2);
                result[iTarget++] = (byte)result2[0];
                result[iTarget++] = (byte)result2[1];
                result[iTarget++] = (byte)result2[2];
            }
        }
    }

}
