package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.LayerEffects;
import app.forms.imaging.drawing.Color2;

/**
 * Pixel operations of the layer effects on ARGB tables (SizedLookup). As the effects fill them,
 * a table's getHeight() holds the row length (columns) and getWidth() the number of rows.
 * The mask is placed at the centre of the image (the effect template has the same margin on every side).
 * Operations take a one-element holder, so a result may replace the table.
 */
public final class DocumentCatalog {

    private DocumentCatalog() {
    }

    private static int cols(SizedLookup l) {
        return l.getHeight();
    }

    private static int rows(SizedLookup l) {
        return l.getWidth();
    }

    /** Sets every pixel to the colour, fully opaque (opacity is applied when blending). */
    public static void fillColor(SizedLookup[] image, Color2 color) {
        int[] px = image[0].getLookup();
        // Alpha is forced to 255 and the colour's own alpha is dropped, e.g. 0x80FF0000 fills as
        // 0xFFFF0000.
        java.util.Arrays.fill(px, 0xFF000000 | (color.getArgb() & 0xFFFFFF));
    }

    /** Multiplies each pixel's alpha by the alpha of the mask pixel under it; outside the mask alpha is 0. */
    public static void applyMask(SizedLookup[] image, SizedLookup mask) {
        // The mask's alpha sized to the image, 0 wherever the mask does not reach.
        int[] alpha = maskAlpha(image[0], mask);
        int[] px = image[0].getLookup();
        for (int i = 0; i < px.length; i++) {
            // The rounded product of two 0..255 alphas, e.g. 255 and 128 give (32640 + 127) / 255
            // = 128.
            int a = ((px[i] >>> 24) * alpha[i] + 127) / 255;
            px[i] = (a << 24) | (px[i] & 0xFFFFFF);
        }
    }

    /** Alpha = the mask's alpha blurred by the given horizontal and vertical sizes; colours stay. */
    public static void blurMasked(SizedLookup[] image, SizedLookup mask, int sizeX, int sizeY) {
        SizedLookup img = image[0];
        int w = cols(img), h = rows(img);
        int[] alpha = maskAlpha(img, mask);
        // three box passes approximate a gaussian; their radii add up to the given size (the template margin)
        for (int pass = 0; pass < 3; pass++) {
            // Each pass takes a third of the size, and the first passes take the remainder, e.g.
            // size 10 gives radii 4, 3, 3.
            alpha = boxPass(alpha, w, h, sizeX / 3 + (pass < sizeX % 3 ? 1 : 0), true);
            alpha = boxPass(alpha, w, h, sizeY / 3 + (pass < sizeY % 3 ? 1 : 0), false);
        }
        setAlpha(img.getLookup(), alpha);
    }

    /** Sets the colour of every pixel, keeping its alpha. */
    public static void applyColor(SizedLookup[] image, Color2 color) {
        int[] px = image[0].getLookup();
        int rgb = color.getArgb() & 0xFFFFFF;
        for (int i = 0; i < px.length; i++) {
            px[i] = (px[i] & 0xFF000000) | rgb;
        }
    }

    /** Spread: grows the alpha by the given number of pixels (maximum over a square of that radius). */
    public static void choke(SizedLookup[] image, int size) {
        // A size of zero or less leaves the image unchanged.
        if (size <= 0) {
            return;
        }
        SizedLookup img = image[0];
        int w = cols(img), h = rows(img);
        int[] px = img.getLookup();
        int[] alpha = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            alpha[i] = px[i] >>> 24;
        }
        // A row pass then a column pass give the maximum over the whole square, without scanning
        // every square.
        alpha = maxPass(alpha, w, h, size, true);
        alpha = maxPass(alpha, w, h, size, false);
        setAlpha(px, alpha);
    }

    /** Inverts the alpha; when alphaOnly is false the colour channels are inverted too. */
    public static void invert(SizedLookup[] image, boolean alphaOnly) {
        int[] px = image[0].getLookup();
        // XOR with set bits inverts those channels, e.g. alpha 0x40 becomes 0xBF.
        int xor = alphaOnly ? 0xFF000000 : 0xFFFFFFFF;
        for (int i = 0; i < px.length; i++) {
            px[i] ^= xor;
        }
    }

    /**
     * Maps the alpha (and the colour channels when alphaOnly is false) through a 256-entry contour curve;
     * anti-aliased smooths the curve over neighbouring entries.
     */
    public static void applyCurve(SizedLookup[] image, byte[] curve, boolean antiAliased, boolean alphaOnly) {
        // The curve must hold at least 256 entries; the indexes below reach 255.
        int[] table = new int[256];
        for (int v = 0; v < 256; v++) {
            if (antiAliased) {
                // Neighbours are clamped at the ends, so entries 0 and 255 count themselves in
                // place of the missing neighbour.
                int lo = curve[Math.max(0, v - 1)] & 255, hi = curve[Math.min(255, v + 1)] & 255;
                // A rounded 1-2-1 weighted average, e.g. 0, 100, 200 give (0 + 200 + 200 + 2) / 4
                // = 100.
                table[v] = (lo + 2 * (curve[v] & 255) + hi + 2) / 4;
            } else {
                table[v] = curve[v] & 255;
            }
        }
        int[] px = image[0].getLookup();
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            int a = table[p >>> 24];
            if (alphaOnly) {
                px[i] = (a << 24) | (p & 0xFFFFFF);
            } else {
                px[i] = (a << 24) | (table[(p >> 16) & 255] << 16) | (table[(p >> 8) & 255] << 8) | table[p & 255];
            }
        }
    }

    /**
     * Noise: lowers each pixel's alpha by a random part of up to amount percent. The random value depends
     * only on the pixel's place in the document (left, top of the table), so the pattern is repeatable.
     * The effect inputs are not needed for the noise itself.
     */
    public static void applyNoise(SizedLookup[] image, int amount, int left, int top, LayerEffects inputs) {
        SizedLookup img = image[0];
        int w = cols(img), h = rows(img);
        int[] px = img.getLookup();
        // The amount is clamped to 0..100 percent.
        int amt = Math.min(100, Math.max(0, amount));
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                // The value depends only on the document position, so a pixel gets the same value
                // in any table that covers it.
                int r = hash(left + x, top + y) & 255;
                int a = px[i] >>> 24;
                // Removes a * r / 255 * amt / 100, rounded, since 12750 is half of 25500. E.g. a
                // 200, r 255, amount 50 gives 200 - 2562750 / 25500 = 100. The result is never
                // below 0.
                a = a - (a * r * amt + 12750) / 25500;
                px[i] = (a << 24) | (px[i] & 0xFFFFFF);
            }
        }
    }

    private static int hash(int x, int y) {
        // The products wrap in 32 bits. The caller uses only the low 8 bits.
        int h = x * 0x27D4EB2D ^ y * 0x165667B1;
        h ^= h >>> 15;
        h *= 0x2C1B3C6D;
        h ^= h >>> 12;
        return h;
    }

    /** The mask's alpha laid at the centre of an image-sized table. */
    private static int[] maskAlpha(SizedLookup img, SizedLookup mask) {
        int w = cols(img), h = rows(img), mw = cols(mask), mh = rows(mask);
        // The centre offset rounds toward zero, e.g. image 100 and mask 60 give 20. A larger mask
        // gets a negative offset and its edges are cut by the checks below.
        int offX = (w - mw) / 2, offY = (h - mh) / 2;
        int[] m = mask.getLookup();
        int[] alpha = new int[w * h];
        for (int y = 0; y < mh; y++) {
            int ty = y + offY;
            if (ty < 0 || ty >= h) {
                continue;
            }
            for (int x = 0; x < mw; x++) {
                int tx = x + offX;
                if (tx >= 0 && tx < w) {
                    alpha[ty * w + tx] = m[y * mw + x] >>> 24;
                }
            }
        }
        return alpha;
    }

    private static void setAlpha(int[] px, int[] alpha) {
        for (int i = 0; i < px.length; i++) {
            // Capped at 255 so the value cannot spill past the alpha byte.
            px[i] = (Math.min(255, alpha[i]) << 24) | (px[i] & 0xFFFFFF);
        }
    }

    /** One box-blur pass of the given radius along rows (horizontal) or columns. */
    private static int[] boxPass(int[] src, int w, int h, int r, boolean horizontal) {
        int[] dst = new int[src.length];
        // Lines are rows when horizontal and columns otherwise. Step 1 walks a row and step w a
        // column.
        int len = horizontal ? w : h, lines = horizontal ? h : w;
        // div counts the full window even at the edges, where missing pixels count as 0, so edges
        // fade.
        int step = horizontal ? 1 : w, div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = horizontal ? line * w : line;
            int sum = 0;
            // This fills the first window with pixels 0..r of the line. Positions before 0 add
            // nothing.
            for (int k = -r; k <= r; k++) {
                if (k >= 0 && k < len) {
                    sum += src[base + k * step];
                }
            }
            for (int k = 0; k < len; k++) {
                // The value is written before the window slides: out leaves the window and in
                // enters it for the next k.
                dst[base + k * step] = (sum + div / 2) / div;
                int out = k - r, in = k + r + 1;
                if (out >= 0) {
                    sum -= src[base + out * step];
                }
                if (in < len) {
                    sum += src[base + in * step];
                }
            }
        }
        return dst;
    }

    /** One maximum pass of the given radius along rows (horizontal) or columns. */
    private static int[] maxPass(int[] src, int w, int h, int r, boolean horizontal) {
        int[] dst = new int[src.length];
        int len = horizontal ? w : h, lines = horizontal ? h : w;
        int step = horizontal ? 1 : w;
        for (int line = 0; line < lines; line++) {
            int base = horizontal ? line * w : line;
            for (int k = 0; k < len; k++) {
                int m = 0;
                // The window is clipped to the line. The start value 0 is the lowest alpha, so any
                // pixel in the window can raise it.
                for (int j = Math.max(0, k - r), e = Math.min(len - 1, k + r); j <= e; j++) {
                    m = Math.max(m, src[base + j * step]);
                }
                dst[base + k * step] = m;
            }
        }
        return dst;
    }
}
