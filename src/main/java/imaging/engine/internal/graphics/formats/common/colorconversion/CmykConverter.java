/*
 * Converts little-endian 16-bit RGB555 pixels into four bytes per pixel holding C, M, Y and K
 * stored inverted, so 255 means no ink. Each pixel is unpacked through Rgb555Utils. Pure black and
 * pure white take a shortcut, and other colours go through a floating-point key extraction.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class CmykConverter extends ColorConverter {
    @Override
    protected final void convertLine(byte[] sourceData, int srcStart, int srcX, int width, int height,
                                     byte[] destData, int destStart, int destLineSize) {
        Rgb555Utils.Rgb rgb = new Rgb555Utils.Rgb();

        for (int line = 0; line < height; line++) {
            int rc = srcStart + line * sourceLineSize;
            int wc = destStart + line * destLineSize;

            // rc moves by two bytes in the loop header, so it still advances when a shortcut below
            // hits continue.
            for (int x = 0, rgbaOffset, r, g, b, c, m, y, k; x < width; x++, rc += 2) {
                rgbaOffset = rc;
                int pixel = ((sourceData[rgbaOffset] & 0xFF) |
                             ((sourceData[rgbaOffset + 1] & 0xFF) << 8));

                Rgb555Utils.unpackRgb555(pixel, rgb);

                b = rgb.blue;
                g = rgb.green;
                r = rgb.red;

                // Black must be caught here: maxk would be 1 and every division below would be by
                // zero.
                if (b == 0 && g == 0 && r == 0) {
                    destData[wc++] = 0;
                    destData[wc++] = 0;
                    destData[wc++] = 0;
                    destData[wc++] = 0;
                    continue;
                }

                if (b == 255 && g == 255 && r == 255) {
                    destData[wc++] = (byte) 255;
                    destData[wc++] = (byte) 255;
                    destData[wc++] = (byte) 255;
                    destData[wc++] = (byte) 255;
                    continue;
                }

                double br = b / 255.0;
                double gr = g / 255.0;
                double rr = r / 255.0;
                // maxk is the key, the smallest of the three complemented channels.
                double maxk = Math.min(Math.min(Math.min(1, 1 - rr), 1 - gr), 1 - br);

                double cr = 1 - ((1.0 - rr - maxk) / (1 - maxk));
                double cm = 1 - ((1.0 - gr - maxk) / (1 - maxk));
                double cy = 1 - ((1.0 - br - maxk) / (1 - maxk));

                // Pure red (1, 0, 0) gives maxk 0, then c 255, m 0, y 0, k 255; mid grey 128 gives
                // about 128 in all four bytes.
                k = (byte) (int) Math.max(0, Math.min(255, (1 - maxk) * 255));
                c = (byte) (int) Math.max(0, Math.min(255, cr * 255 * (1 - maxk)));
                m = (byte) (int) Math.max(0, Math.min(255, cm * 255 * (1 - maxk)));
                y = (byte) (int) Math.max(0, Math.min(255, cy * 255 * (1 - maxk)));

                destData[wc++] = (byte) c;
                destData[wc++] = (byte) m;
                destData[wc++] = (byte) y;
                destData[wc++] = (byte) k;
            }
        }
    }
}
