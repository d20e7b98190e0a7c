/*
 * Converts interleaved 8-bit R,G,B pixels to Y,Cb,Cr with 16.16 fixed-point integers.
 * onInitialized fills a table of precomputed coefficient products, and convertLine sums three
 * lookups per output byte and shifts right by 16, so onInitialized must run first.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class RgbToYcc extends ColorConverter {

    private int table[];

    private static int toFixed(double pdouble) {
        // Scales by 65536 and rounds, e.g. 0.299 becomes 19595.
        return (int) (pdouble * (1 << 16) + 0.5);
    }

    @Override
    protected final void onInitialized() {
        // Eight 256-entry segments, one per coefficient; +32768 rounds the final shift and 128<<16
        // centers chroma at 128.
        table = new int[2048];

        for (int i = 0; i <= 255; i++) {
            table[i] = toFixed(0.29900) * i;
            table[i + 256] = toFixed(0.58700) * i;
            table[i + 512] = toFixed(0.11400) * i + 32768;
            table[i + 768] = -toFixed(0.16874) * i;
            table[i + 1024] = -toFixed(0.33126) * i;
            table[i + 1280] = toFixed(0.5000) * i + (128 << 16) + 32768 - 1;
            table[i + 1536] = -toFixed(0.41869) * i;
            table[i + 1792] = -toFixed(0.08131) * i;
        }
    }

    @Override
    protected final void convertLine(byte[] srcbuf, int sp, int x, int width, int height, byte[] dstbuf, int dp, int dstscansize) {
        for (int y = 0; y < height; y++) {
                int src = sp + (y * sourceLineSize);
                int dst = dp + (y * dstscansize);

                int s, r, g, b;
                for (int i = 0; i < width; i++) {
                        s = src;
                        r = ((int)srcbuf[s++]) & 0xff;
                        g = ((int)srcbuf[s++]) & 0xff;
                        b = ((int)srcbuf[s ++]) & 0xff;
                        // For white the three Y coefficients sum to 65536, so (65536*255 + 32768)
                        // >> 16 = 255.
                        dstbuf[dst++] = (byte) ((table[r] + table[g + 256] + table[b + 512]) >> 16);
                        dstbuf[dst++] = (byte) ((table[r + 768] + table[g + 1024] + table[b + 1280]) >> 16);
                        // Segment 1280 serves red here as it serves blue for Cb, since both
                        // weights are 0.5.
                        dstbuf[dst++]= (byte) ((table[r + 1280] + table[g + 1536] + table[b + 1792]) >> 16);
                        src = s;
                }
        }
    }
}
