/*
 * Keeps one image in one of two byte layouts and converts it to ARGB ints. allocate sets the size
 * and format and builds padded planes: a single plane of four bytes per pixel, or, for format 1, a
 * full-size Y plane, U and V planes at half width and half height, and a full-size alpha plane.
 * loadPixels fills the packed plane from ARGB ints. toPixels turns either layout back into ARGB
 * ints and records whether any alpha below 255 appeared. drawOver composites the cached int pixels
 * with another buffer's pixels and stores the result here.
 */
package app.core.media.video.render.pipeline.image;

import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.lib.imaging.internal.core.numeric.Primitives;

import java.util.Arrays;

public class PixelBuffer implements Disposable2 {

    // 1 = YV12 planes, any other value = a single packed 4-byte-per-pixel plane
    private int format;

    private int width;
    private int height;

    /**
     * Four slots let the planar layout keep Y, U, V and alpha. The packed layout uses only slot 0,
     * and strides follows the same indexing.
     */
    private byte[][] planes = new byte[4][];
    private int[] strides = new int[4];

    private int rotation;
    private int offsetX;

    public int getOffsetY() {
        return offsetY;
    }

    private int offsetY;
    private boolean blending;
    /**
     * ARGB ints, one per pixel, laid out row by row with width entries per row and no padding;
     * drawOver indexes them that way.
     */
    private int[] pixels;
    private byte[] buffer;
    /**
     * Set only after a scan that saw every visible alpha byte, so hasAlpha can then skip the scan.
     */
    private boolean alphaChecked;
    private boolean alphaPresent;
    private boolean ready;

    public byte[][] getPlanes() {
        return planes;
    }

    public void setAlphaPresent(boolean alphaPresent) {
        this.alphaPresent = alphaPresent;
    }

    public int getWidth() {
        return width;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean hasAlpha() {
        // Only format 0 is scanned; every other format returns the stored flag. An early hit sets
        // alphaPresent but not alphaChecked, so a later call scans again.
        if (format == 0 && alphaChecked == false) {
            final byte[] rgba = getPlanes()[0];
            for (int i = 0; i < rgba.length; i = i + 4) {
                // Byte 0 of each four-byte pixel is alpha. The modulo test skips the padding at
                // the end of each row: with width 100 and stride 512, only offsets 0 to 399 in a
                // row count.
                if ((i % stride()[0]) < (width << 2) && (rgba[i] & 0xFF) != 0xFF) {
                    alphaPresent = true;
                    return true;
                }
            }
            alphaChecked = true;
            alphaPresent = false;
            return false;
        }
        return alphaPresent;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Byte index into the packed plane: x=3, y=2 with a 512-byte stride gives 2*512 + 12 = 1036.
     */
    public int pixelOffset(int x, int y) {
        return y * stride()[0] + (x << 2);
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int[] getPixels() {
        return pixels;
    }

    /**
     * Stores each int as bytes A, R, G, B in plane 0, row by row using the padded stride, so
     * the array must hold at most width*height entries.
     */
    public void loadPixels(int[] pixels, int width, int height) {
        this.pixels = pixels;
        allocate(width, height, 0);
        final byte[][] planes = getPlanes();
        int pixel = 0;
        int count = 0;
        for (int newPixel : pixels) {
            planes[0][pixel] = (byte) (newPixel >> 24);       // a
            planes[0][pixel + 1] = (byte) (newPixel >> 16);   // r
            planes[0][pixel + 2] = (byte) (newPixel >> 8);    // g
            planes[0][pixel + 3] = (byte) (newPixel);    // b
            pixel += 4;
            // After every width ints, the write position jumps past the row padding to the next
            // stride boundary; width 100 and stride 512 send it from 400 to 512. A width of 0 with
            // a non-empty array divides by zero.
            if (++count % width == 0) pixel = pixelOffset(0, count / width);
        }
    }

    @Override
    public void dispose() {
        pixels = null;
        if (planes != null) {
            Arrays.fill(planes, null);
            planes = null;
        }
        // After dispose, stride() and getPlanes() return null, so allocate, pixelOffset and the
        // conversions throw NullPointerException.
        strides = null;
        buffer = null;
    }

    public void setPixels(int[] pixels) {
        this.pixels = pixels;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setBlending(boolean blending) {
        this.blending = blending;
    }

    public int[] toPixels() {
        int frag, i, j, write;
        int[] result;
        // Any format other than 1 is read as the packed plane, with byte 0 of each pixel as alpha,
        // as loadPixels writes it.
        if (format != 1) {
            // tranforms texture rgba in pixels.
            final byte[] rgba = getPlanes()[0];
            final int rgbwidth = height;
            final int rgbheight = width;
            result = new int[rgbwidth * rgbheight];
            final int rgbstride = stride()[0];
            write = 0;
            // The outer loop runs over the height rows and the inner one over the width columns.
            // frag uses the stride to skip row padding, so result is tightly packed.
            for (i = 0; i < rgbwidth; i++) {
                for (j = 0; j < rgbheight; j++) {
                    frag = i * rgbstride + (j << 2);
                    alphaPresent = alphaPresent || (rgba[frag] & 0xFF) != 0xFF;
                    frag += 3;
                    result[write++] = ((rgba[frag - 3] & 0xFF) << 24) |        // a
                            ((rgba[frag - 2] & 0xFF) << 16) |   // r
                            ((rgba[frag - 1] & 0xFF) << 8) |    // g
                            (rgba[frag] & 0xFF);                // b
                }
            }
            // The scan above visited every visible pixel, so the alpha answer is now final for
            // hasAlpha.
            alphaChecked = true;
            return result;
        }

        // transform yuv to rgba
        final int rstride = stride()[0];
        final int rwidth = width;
        final int rheight = height;
        result = new int[rwidth * rheight];
        final byte[] y = getPlanes()[0];
        final byte[] u = getPlanes()[1];
        final byte[] v = getPlanes()[2];
        final byte[] a = getPlanes()[3];
        // Chroma rows are half the luma stride, and each U and V sample covers a 2x2 block: row 5,
        // column 7 with stride 128 reads chroma index 2*64 + 3 = 131.
        final int ustride = rstride / 2;
        int index = 0;
        int yIndex, uvIndex, r, g, b, w1, w2, w3, w4;
        for (i = 0; i < rheight; i++) {
            for (j = 0; j < rwidth; j++) {
                yIndex = (i * rstride) + j;
                uvIndex = (i / 2) * ustride + j / 2;
                w1 = y[yIndex] & 0xFF;
                w2 = u[uvIndex] & 0xFF;
                w3 = v[uvIndex] & 0xFF;
                w4 = a[yIndex] & 0xFF;
                // Fixed-point limited-range conversion scaled by 256. Y=16 with U=V=128 gives 128
                // >> 8 = 0, black. Y=235 gives 219*298 + 128 = 65390, shifted to 255, white. The
                // clamps below catch results outside 0..255.
                w1 -= 16;
                w2 -= 128;
                w3 -= 128;
                w1 *= 298;
                r = (w1 + (w3 * 409) + 128) >> 8;
                g = (w1 - (w2 * 100) - (w3 * 208) + 128) >> 8;
                b = (w1 + (w2 * 516) + 128) >> 8;
                if (r < 0) r = 0;
                else if (r > 255) r = 255;
                if (g < 0) g = 0;
                else if (g > 255) g = 255;
                if (b < 0) b = 0;
                else if (b > 255) b = 255;
                // The alpha plane is read at the luma index, so alpha keeps full resolution.
                alphaPresent = alphaPresent || w4 != 0xFF;
                result[index++] = (w4 << 24 | r << 16) | g << 8 | b;
            }
        }
        return result;
    }


    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void allocate(int width, int height, int format) {
        int strideY, strideUV, sizeY, sizeUV, sizeAL;
        // The fields keep the unpadded size and only the locals below are padded, so width and
        // height still report the requested image.
        this.width = width;
        this.height = height;
        this.format = format;
        // In the packed layout the stride is in bytes, and plane 0 holds height padded rows with
        // no vertical padding.
        if (format != 1) {
            // rows padded to a multiple of 32 pixels, 4 bytes per pixel
            stride()[0] = Primitives.ceilDiv(this.width, 32) * 32 * 4;
            getPlanes()[0] = new byte[stride()[0] * this.height];
            return;
        }
        // both dimensions padded to a multiple of 32
        width = Primitives.ceilDiv(width, 32) * 32;
        height = Primitives.ceilDiv(height, 32) * 32;
        strideY = width;
        strideUV = (width / 2);
        sizeY = strideY * height;
        sizeUV = strideUV * height / 2;
        sizeAL = strideY * height;
        stride()[0] = strideY;
        stride()[1] = strideUV;
        stride()[2] = strideUV;
        stride()[3] = strideY;
        getPlanes()[0] = new byte[sizeY];
        getPlanes()[1] = new byte[sizeUV];
        getPlanes()[2] = new byte[sizeUV];
        getPlanes()[3] = new byte[sizeAL];
        // Alpha starts at 255, so a planar image is opaque until the alpha plane is written.
        Arrays.fill(getPlanes()[3], (byte) 0xFF);
    }


    public void drawOver(final PixelBuffer toDraw) {
        // pixels == null ? toPixels : pixels
        int[] dest = getPixels();
        if (dest == null) {
            dest = pixels = toPixels();
        }
        // The return comes after the cache is filled, so a null argument still leaves pixels set.
        if (toDraw == null) return;
        // toDraw must already hold int pixels. The copy becomes the result, so toDraw's own array
        // is left unchanged.
        final int[] data = toDraw.getPixels().clone();
        int res_width = toDraw.height == 0 ? toDraw.width : toDraw.width;
        int res_height = toDraw.height;
        int[] rgbSource = new int[4];
        int[] rgbDest = new int[4];
        for (int j = 0; j < res_height; j++) {
            for (int i = 0; i < res_width; i++) {
                int fragment = j * res_width + i;
                int pixel1 = data[fragment];
                rgbSource[0] = pixel1 >>> 24;
                rgbSource[1] = pixel1 >> 16 & 255;
                rgbSource[2] = pixel1 >> 8 & 255;
                rgbSource[3] = pixel1 & 255;
                // position of this pixel inside this buffer
                int x = i - offsetX;
                int y = j - offsetY;
                if (x < this.width && y < this.height && x >= 0 && y >= 0) {
                    // dest is indexed as a packed width-wide grid, not by the byte stride.
                    fragment = y * width + x;
                    // In this branch this buffer's pixel lies over toDraw's: the source weight is
                    // its alpha scaled by what this pixel leaves uncovered.
                    if (blending) {
                        int pixel2 = dest[fragment];
                        rgbDest[0] = pixel2 >>> 24;
                        rgbDest[1] = pixel2 >> 16 & 255;
                        rgbDest[2] = pixel2 >> 8 & 255;
                        rgbDest[3] = pixel2 & 255;
                        int[] blended = new int[4];
                        // Dest alpha 255 gives weight 0 and keeps dest colours exactly. Dest alpha
                        // 0 gives weight equal to source alpha and keeps source colours.
                        int inversenAlpha = 255 - rgbDest[0];
                        int srcWeight = rgbSource[0] * inversenAlpha / 255;
                        final int newAlpha = rgbDest[0] + srcWeight & 255;
                        // When both alphas are 0, blended stays all zeros, a transparent black
                        // pixel.
                        if (newAlpha != 0) {
                            // composición de colores
                            blended[0] = newAlpha;
                            blended[1] = (rgbDest[1] * rgbDest[0] + rgbSource[1] * srcWeight) / newAlpha & 255;
                            blended[2] = (rgbDest[2] * rgbDest[0] + rgbSource[2] * srcWeight) / newAlpha & 255;
                            blended[3] = (rgbDest[3] * rgbDest[0] + rgbSource[3] * srcWeight) / newAlpha & 255;
                        }
                        rgbSource = blended;
                    } else {
                        int pixel2 = dest[fragment];
                        rgbSource[0] = pixel2 >>> 24;
                        rgbSource[1] = pixel2 >> 16 & 255;
                        rgbSource[2] = pixel2 >> 8 & 255;
                        rgbSource[3] = pixel2 & 255;
                    }
                }
                // update pixels
                data[j * res_width + i] = ((rgbSource[0] & 255) << 24) |
                        ((rgbSource[1] & 255) << 16) |
                        ((rgbSource[2] & 255) << 8) |
                        (rgbSource[3] & 255);
            }
        }
        // The result takes toDraw's size and stride. The planes are not touched; only pixels and
        // the size fields change.
        pixels = data;
        width = res_width;
        height = res_height;
        stride()[0] = toDraw.stride()[0];
    }


    public boolean isBlending() {
        return blending;
    }

    public int[] stride() {
        return strides;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
