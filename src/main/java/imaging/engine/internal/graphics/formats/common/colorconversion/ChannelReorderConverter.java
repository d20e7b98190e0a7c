/*
 * Turns three-byte pixels into four-byte pixels by reversing the order of the three channels and
 * appending an opaque 0xFF byte, stepping rows with the source and destination strides.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class ChannelReorderConverter extends ColorConverter {
    @Override
    protected final void convertLine(byte[] sourceData, int srcStart, int srcX, int width, int height,
                                     byte[] destData, int destStart, int destLineSize) {
        for (int line = 0, rowStart; line < height; ++line) {
            rowStart = line * sourceLineSize + srcStart;
            int destIndex = destStart + line * destLineSize;

            for (int x = 0, g, b, a; x < width; ++x) {
                // The first source byte ends up third in the output, and the third ends up first.
                g = sourceData[rowStart++];
                b = sourceData[rowStart++];
                a = sourceData[rowStart++];
                destData[destIndex++] = (byte) a;
                destData[destIndex++] = (byte) b;
                destData[destIndex++] = (byte) g;
                destData[destIndex++] = -1;
            }
        }
    }
}
