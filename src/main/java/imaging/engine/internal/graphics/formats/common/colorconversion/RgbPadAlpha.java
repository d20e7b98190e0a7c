/*
 * Widens three-byte pixels to four bytes by copying the three source bytes and appending an opaque
 * 0xff, row by row with source stride sourceLineSize and destination stride dstscansize.
 */
package imaging.engine.internal.graphics.formats.common.colorconversion;

class RgbPadAlpha extends ColorConverter {

    @Override
    protected final void convertLine(byte[] srcbuf, int sp, int x, int width, int height, byte[] dstbuf, int dp, int dstscansize) {
        int s;
        int src, dst;
    	for (int y = 0; y < height; y++) {
            src = sp + (y * sourceLineSize);
            dst = dp + (y * dstscansize);
            for (int i = 0; i < width; i++) {
                s = src;
                dstbuf[dst++] = srcbuf[s++];
                dstbuf[dst++] = srcbuf[s++];
                dstbuf[dst++] = srcbuf[s++];
                dstbuf[dst++] = (byte) 0xff;
                src = s;
            }
        }
    }

}
