/*
 * Holds one frame's loop-filter settings and smooths pixels across the edges of one macroblock,
 * changing the plane bytes in place. filterRowSimple and predictRowFull take the strength from a
 * Slot and return at once when its level is 0. The left and top macroblock edges are filtered only
 * when mbX or mbY is nonzero, and the inner edges 4, 8 and 12 pixels in only when the slot asks
 * for them. Vertical edges are done before horizontal ones, so the second pass reads the first
 * pass's output. The per-line helpers test each line of pixels against the limits before changing
 * anything, and a line that fails is left untouched.
 */
package app.forms.core.media.codec.decoder.block;

import app.core.media.video.render.pipeline.image.PixelBuffer;

/**
 * The VP8 loop filter (RFC 6386, section 15): the frame's filter settings (simple or normal
 * filter, level 0..63, sharpness 0..7) and the in-place deblocking of one macroblock's edges,
 * using the strength stored in its Slot.
 */
public class ComposableFont {
    private boolean flagA;
    private byte valueA;
    private byte valueB;

    /** True for the simple filter (luma only, MB and sub-block edges with one limit). */
    public boolean isFlagA() {
        return flagA;
    }

    public void setFlagA(boolean simple) {
        this.flagA = simple;
    }

    /** The frame's filter level (0..63). */
    public byte getValueA() {
        return valueA;
    }

    public void setValueA(byte level) {
        this.valueA = level;
    }

    /** The frame's sharpness (0..7). */
    public byte getValueB() {
        return valueB;
    }

    public void setValueB(byte sharpness) {
        this.valueB = sharpness;
    }

    /** The simple filter over the luma edges of the macroblock at yOff. */
    static void filterRowSimple(PixelBuffer frame, int yOff, Slot slot, int mbX, int mbY) {
        int level = slot.getFilterLevel();
        if (level == 0) {
            return;
        }
        byte[] y = frame.getPlanes()[0];
        int stride = frame.stride()[0];
        // The limits grow with the level. For example, level 10 with an inner limit of 5 gives 25
        // for inner edges and 29 for macroblock edges.
        int edgeLimit = 2 * level + slot.getInnerLimit();
        int mbEdgeLimit = edgeLimit + 4;
        if (mbX != 0) {
            // With along = stride and across = 1, the 16 lines run down the block and the edge
            // lies between columns yOff - 1 and yOff.
            simple(y, yOff, stride, 1, mbEdgeLimit);
        }
        if (slot.isInnerFilter()) {
            simple(y, yOff + 4, stride, 1, edgeLimit);
            simple(y, yOff + 8, stride, 1, edgeLimit);
            simple(y, yOff + 12, stride, 1, edgeLimit);
        }
        if (mbY != 0) {
            // With along = 1 and across = stride, the edge is horizontal, between the row above
            // yOff and the row at yOff.
            simple(y, yOff, 1, stride, mbEdgeLimit);
        }
        if (slot.isInnerFilter()) {
            simple(y, yOff + 4 * stride, 1, stride, edgeLimit);
            simple(y, yOff + 8 * stride, 1, stride, edgeLimit);
            simple(y, yOff + 12 * stride, 1, stride, edgeLimit);
        }
    }

    /** The normal filter over the luma and chroma edges of the macroblock at offsets (Y, U, V). */
    static void predictRowFull(PixelBuffer frame, int[] offsets, Slot slot, int mbX, int mbY, boolean keyFrame) {
        int level = slot.getFilterLevel();
        if (level == 0) {
            return;
        }
        int inner = slot.getInnerLimit();
        int edgeLimit = 2 * level + inner;
        int mbEdgeLimit = edgeLimit + 4;
        // high edge variance threshold
        int hevThreshold = level >= 40 ? (keyFrame ? 2 : 3) : level >= 20 ? (keyFrame ? 1 : 2) : level >= 15 ? 1 : 0;
        byte[] y = frame.getPlanes()[0];
        byte[] u = frame.getPlanes()[1];
        byte[] v = frame.getPlanes()[2];
        int stride = frame.stride()[0];
        int uvStride = frame.stride()[1];
        int yOff = offsets[0];
        int uOff = offsets[1];
        int vOff = offsets[2];
        if (mbX != 0) {
            edge(y, yOff, stride, 1, 16, mbEdgeLimit, inner, hevThreshold, true);
            // The chroma planes use their own stride and 8 lines per edge. They have one inner
            // edge, at offset 4.
            edge(u, uOff, uvStride, 1, 8, mbEdgeLimit, inner, hevThreshold, true);
            edge(v, vOff, uvStride, 1, 8, mbEdgeLimit, inner, hevThreshold, true);
        }
        if (slot.isInnerFilter()) {
            edge(y, yOff + 4, stride, 1, 16, edgeLimit, inner, hevThreshold, false);
            edge(y, yOff + 8, stride, 1, 16, edgeLimit, inner, hevThreshold, false);
            edge(y, yOff + 12, stride, 1, 16, edgeLimit, inner, hevThreshold, false);
            edge(u, uOff + 4, uvStride, 1, 8, edgeLimit, inner, hevThreshold, false);
            edge(v, vOff + 4, uvStride, 1, 8, edgeLimit, inner, hevThreshold, false);
        }
        if (mbY != 0) {
            edge(y, yOff, 1, stride, 16, mbEdgeLimit, inner, hevThreshold, true);
            edge(u, uOff, 1, uvStride, 8, mbEdgeLimit, inner, hevThreshold, true);
            edge(v, vOff, 1, uvStride, 8, mbEdgeLimit, inner, hevThreshold, true);
        }
        if (slot.isInnerFilter()) {
            edge(y, yOff + 4 * stride, 1, stride, 16, edgeLimit, inner, hevThreshold, false);
            edge(y, yOff + 8 * stride, 1, stride, 16, edgeLimit, inner, hevThreshold, false);
            edge(y, yOff + 12 * stride, 1, stride, 16, edgeLimit, inner, hevThreshold, false);
            edge(u, uOff + 4 * uvStride, 1, uvStride, 8, edgeLimit, inner, hevThreshold, false);
            edge(v, vOff + 4 * uvStride, 1, uvStride, 8, edgeLimit, inner, hevThreshold, false);
        }
    }

    /**
     * Filters count pixel lines across one edge: along steps from line to line, across steps over
     * the edge (the edge lies between pos - across and pos).
     */
    private static void edge(byte[] p, int pos, int along, int across, int count, int edgeLimit, int interior,
            int hevThreshold, boolean mbEdge) {
        for (int i = 0; i < count; i++, pos += along) {
            // normalLimit reads four pixels on each side, so pos - 4*across through pos + 3*across
            // must lie inside the plane.
            if (!normalLimit(p, pos, across, edgeLimit, interior)) {
                continue;
            }
            // A line with high variance gets only the two-pixel change with the outer taps, even
            // on a macroblock edge. Other macroblock-edge lines get the wider six-pixel change.
            if (highEdgeVariance(p, pos, across, hevThreshold)) {
                common(p, pos, across, true);
            } else if (mbEdge) {
                mbEdge(p, pos, across);
            } else {
                common(p, pos, across, false);
            }
        }
    }

    private static void simple(byte[] p, int pos, int along, int across, int limit) {
        // The simple filter always walks 16 lines, the height or width of a luma macroblock.
        for (int i = 0; i < 16; i++, pos += along) {
            if (simpleLimit(p, pos, across, limit)) {
                common(p, pos, across, true);
            }
        }
    }

    private static int px(byte[] p, int index) {
        return p[index] & 0xff;
    }

    private static int clampS8(int n) {
        // Filter values are kept in the signed 8-bit range, and the results are written back
        // clamped to 0..255.
        return n < -128 ? -128 : n > 127 ? 127 : n;
    }

    private static byte clampU8(int n) {
        return (byte) (n < 0 ? 0 : n > 255 ? 255 : n);
    }

    private static boolean simpleLimit(byte[] p, int pos, int s, int limit) {
        int p1 = px(p, pos - 2 * s), p0 = px(p, pos - s), q0 = px(p, pos), q1 = px(p, pos + s);
        // For example, p1 = 100, p0 = 100, q0 = 110 and q1 = 112 give 2*10 + (12 >> 1) = 26. That
        // passes a macroblock limit of 29 but fails an inner limit of 25.
        return 2 * Math.abs(p0 - q0) + (Math.abs(p1 - q1) >> 1) <= limit;
    }

    private static boolean normalLimit(byte[] p, int pos, int s, int edgeLimit, int interior) {
        if (!simpleLimit(p, pos, s, edgeLimit)) {
            return false;
        }
        int p3 = px(p, pos - 4 * s), p2 = px(p, pos - 3 * s), p1 = px(p, pos - 2 * s), p0 = px(p, pos - s);
        int q0 = px(p, pos), q1 = px(p, pos + s), q2 = px(p, pos + 2 * s), q3 = px(p, pos + 3 * s);
        // Every step between neighbours on either side must also be within interior. This keeps
        // real detail near the edge from being smoothed.
        return Math.abs(p3 - p2) <= interior && Math.abs(p2 - p1) <= interior && Math.abs(p1 - p0) <= interior
                && Math.abs(q3 - q2) <= interior && Math.abs(q2 - q1) <= interior && Math.abs(q1 - q0) <= interior;
    }

    private static boolean highEdgeVariance(byte[] p, int pos, int s, int threshold) {
        return Math.abs(px(p, pos - 2 * s) - px(p, pos - s)) > threshold
                || Math.abs(px(p, pos + s) - px(p, pos)) > threshold;
    }

    /** Adjusts the two pixels beside the edge (and, without the outer taps, the next two too). */
    private static void common(byte[] p, int pos, int s, boolean outerTaps) {
        int p1 = px(p, pos - 2 * s), p0 = px(p, pos - s), q0 = px(p, pos), q1 = px(p, pos + s);
        int a = 3 * (q0 - p0);
        if (outerTaps) {
            a += clampS8(p1 - q1);
        }
        a = clampS8(a);
        // With q0 - p0 = 10 and no outer taps, a = 30, so f1 = 34 >> 3 = 4 and f2 = 33 >> 3 = 4.
        // p0 then rises by 4 and q0 falls by 4. For a = -30 the shifts round down, giving -4 for
        // both.
        int f1 = Math.min(a + 4, 127) >> 3;
        int f2 = Math.min(a + 3, 127) >> 3;
        p[pos - s] = clampU8(p0 + f2);
        p[pos] = clampU8(q0 - f1);
        if (!outerTaps) {
            // Without the outer taps, p1 and q1 move by half of f1, rounded up. For example, f1 =
            // 4 moves each by 2.
            a = (f1 + 1) >> 1;
            p[pos - 2 * s] = clampU8(p1 + a);
            p[pos + s] = clampU8(q1 - a);
        }
    }

    /** The macroblock-edge filter: spreads the correction over three pixels on each side. */
    private static void mbEdge(byte[] p, int pos, int s) {
        int p2 = px(p, pos - 3 * s), p1 = px(p, pos - 2 * s), p0 = px(p, pos - s);
        int q0 = px(p, pos), q1 = px(p, pos + s), q2 = px(p, pos + 2 * s);
        // The outer difference is clamped on its own first, then again once 3*(q0 - p0) is added.
        int w = clampS8(p1 - q1);
        w = clampS8(w + 3 * (q0 - p0));
        // The weights 27, 18 and 9 out of 128 shrink the correction with distance from the edge.
        // For example, w = 14 gives a0 = 441 >> 7 = 3, a1 = 315 >> 7 = 2 and a2 = 189 >> 7 = 1.
        int a0 = (27 * w + 63) >> 7;
        int a1 = (18 * w + 63) >> 7;
        int a2 = (9 * w + 63) >> 7;
        p[pos - 3 * s] = clampU8(p2 + a2);
        p[pos - 2 * s] = clampU8(p1 + a1);
        p[pos - s] = clampU8(p0 + a0);
        p[pos] = clampU8(q0 - a0);
        p[pos + s] = clampU8(q1 - a1);
        p[pos + 2 * s] = clampU8(q2 - a2);
    }
}
