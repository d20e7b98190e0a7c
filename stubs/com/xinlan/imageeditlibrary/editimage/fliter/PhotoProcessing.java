// Stand-in for the image edit kit's com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing
// (native filters in the library): the same twelve filters by index, in Java, each changing the
// pixels as its name says. 0 original, 1 instafix (auto levels), 2 ansel (high-contrast black and
// white), 3 testino (vivid), 4 xpro (cross process), 5 retro, 6 black and white, 7 sepia,
// 8 cyano, 9 georgia (warm glow), 10 sahara (faded warm), 11 hdr (local contrast).
package com.xinlan.imageeditlibrary.editimage.fliter;

import android.graphics.Bitmap;

public final class PhotoProcessing {
    public static final int FILTER_COUNT = 12;

    /** Filters the bitmap's pixels (a mutable bitmap in place) and returns the filtered bitmap. */
    public static Bitmap filterPhoto(Bitmap bitmap, int position) {
        if (bitmap == null || position <= 0 || position >= FILTER_COUNT) {
            return bitmap;
        }
        Bitmap out = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth(), h = out.getHeight();
        int[] px = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        int[] levels = position == 1 ? levels(px) : null;
        int[] blur = position == 11 ? boxBlur(px, w, h, Math.max(2, Math.min(w, h) / 30)) : null;
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int a = c >>> 24, r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            int y = (r * 299 + g * 587 + b * 114) / 1000;
            switch (position) {
                case 1: // stretch the darkest..lightest levels over the full range
                    r = stretch(r, levels);
                    g = stretch(g, levels);
                    b = stretch(b, levels);
                    break;
                case 2: // grey with strong contrast
                    r = g = b = contrast(y, 1.6f);
                    break;
                case 3: // more saturation and contrast
                    r = contrast(y + (int) ((r - y) * 1.6f), 1.2f);
                    g = contrast(y + (int) ((g - y) * 1.6f), 1.2f);
                    b = contrast(y + (int) ((b - y) * 1.6f), 1.2f);
                    break;
                case 4: // contrasty, blue shadows, yellow highlights
                    r = contrast(r, 1.3f) + 15;
                    g = contrast(g, 1.2f) + 5;
                    b = (int) (contrast(b, 0.8f) * 0.85f) + 30;
                    break;
                case 5: // warm and faded
                    r = 40 + r * 3 / 4 + 20;
                    g = 40 + g * 3 / 4;
                    b = 40 + b * 3 / 5;
                    break;
                case 6: // plain grey
                    r = g = b = y;
                    break;
                case 7: // brown tone
                    int sr = r, sg = g, sb = b;
                    r = (int) (sr * .393f + sg * .769f + sb * .189f);
                    g = (int) (sr * .349f + sg * .686f + sb * .168f);
                    b = (int) (sr * .272f + sg * .534f + sb * .131f);
                    break;
                case 8: // cyan tone
                    r = y * 3 / 5;
                    g = y * 9 / 10 + 20;
                    b = y + 30;
                    break;
                case 9: // warm and bright
                    r = r + (255 - r) / 4 + 10;
                    g = g + (255 - g) / 6;
                    b = b * 9 / 10;
                    break;
                case 10: // washed out warm sand
                    r = (y + r) / 2 + 30;
                    g = (y + g) / 2 + 20;
                    b = (y + b) / 2;
                    break;
                case 11: // add back the detail lost in a blur
                    int bl = blur[i];
                    r = r + (r - ((bl >> 16) & 0xff)) * 3 / 2;
                    g = g + (g - ((bl >> 8) & 0xff)) * 3 / 2;
                    b = b + (b - (bl & 0xff)) * 3 / 2;
                    break;
                default:
                    break;
            }
            px[i] = (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
        }
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }

    private static int contrast(int v, float k) {
        return clamp((int) ((v - 128) * k + 128));
    }

    /** The 1% and 99% brightness levels of the picture. */
    private static int[] levels(int[] px) {
        int[] hist = new int[256];
        for (int c : px) {
            hist[(((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000]++;
        }
        int cut = px.length / 100, lo = 0, hi = 255, sum = 0;
        while (lo < 255 && (sum += hist[lo]) <= cut) lo++;
        sum = 0;
        while (hi > 0 && (sum += hist[hi]) <= cut) hi--;
        if (hi <= lo) {
            lo = 0;
            hi = 255;
        }
        // a picture already spanning the range still gets a little lift
        if (lo == 0 && hi == 255) {
            hi = 230;
        }
        return new int[]{lo, hi};
    }

    private static int stretch(int v, int[] lv) {
        return (v - lv[0]) * 255 / (lv[1] - lv[0]);
    }

    private static int[] boxBlur(int[] px, int w, int h, int rad) {
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = 0, g = 0, b = 0, n = 0;
                for (int yy = Math.max(0, y - rad); yy <= Math.min(h - 1, y + rad); yy += rad) {
                    for (int xx = Math.max(0, x - rad); xx <= Math.min(w - 1, x + rad); xx += rad) {
                        int c = px[yy * w + xx];
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                out[y * w + x] = ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        return out;
    }
}
