/*
 * Expands little-endian RGB555 pixels into three bytes each, written blue, green, red. Rgb555Utils
 * unpacks the channels, and rows are stepped with the source and destination strides.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class Pixel16Converter extends ColorConverter {
    @Override
    protected final void convertLine(byte[] sourceData, int srcStart, int srcX, int width, int height,
                                     byte[] destData, int destStart, int destLineSize) {
        Rgb555Utils.Rgb rgb = new Rgb555Utils.Rgb();

        for (int line = 0; line < height; line++) {
            int rowStart = srcStart + line * sourceLineSize;
            int destIndex = destStart + line * destLineSize;

            for (int x = 0; x < width; x++) {
                // x << 1 is the two-byte offset of pixel x within the row.
                int pixelOffset = rowStart + (x << 1);
                int pixel = ((sourceData[pixelOffset] & 0xFF) |
                             ((sourceData[pixelOffset + 1] & 0xFF) << 8));

                Rgb555Utils.unpackRgb555(pixel, rgb);

                destData[destIndex++] = (byte) rgb.blue;
                destData[destIndex++] = (byte) rgb.green;
                destData[destIndex++] = (byte) rgb.red;
            }
        }
    }
}
