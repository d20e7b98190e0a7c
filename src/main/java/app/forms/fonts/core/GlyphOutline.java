/*
 * Turns a glyph's point data into a drawable outline, and copies that data when cloning. Points
 * live in the parallel arrays flags, xs and ys, indexed by point number. contourEnds holds each
 * contour's last point index, so a contour runs from one past the previous entry up to its own
 * entry. createRoot walks each contour: it emits a start point, a line for each on-curve point,
 * cubic pieces for each run of off-curve points, and a closing point. deepClone copies every array
 * into a new instance with MemoryCopier.
 */
package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.core.system.MemoryCopier;
import app.forms.runtime.core.system.ValueSupplier;

/**
 * Contains a representation of a single glyph stored in a TrueType glyf Table.
 */
final class GlyphOutline extends RootFactory implements ValueSupplier {
    /**
     * Per-point flags. Only bit 0 is read, and a set bit means the point is on the curve;
     * createRoot clears every other bit in place.
     */
    public byte[] flags;
    public int contourCount;
    /**
     * Last point index of each contour, read as unsigned 16-bit values. Its length, not
     * contourCount, sets how many contours createRoot walks.
     */
    public int[] contourEnds;
    public double[] xs, ys;
    /**
     * Upper bound on the points used; createRoot also caps it by the lengths of flags, xs and ys.
     */
    public int pointCount;
    public boolean[] selected;
    public boolean[] touched;
    public byte[] instructions;

    private GlyphOutline() { }
    /**
     * Every array has length zero, so createRoot returns a handle with no elements and deepClone
     * copies nothing.
     */
    public static GlyphOutline empty() {
        GlyphOutline glyph = new GlyphOutline();
        glyph.contourCount = 0;
        glyph.contourEnds = new int[0];
        glyph.flags = new byte[0];
        glyph.pointCount = 0;
        glyph.xs = new double[0];
        glyph.ys = new double[0];
        glyph.selected = new boolean[0];
        glyph.touched = new boolean[0];
        glyph.instructions = new byte[0];
        return glyph;
    }
    /**
     * Every array is left null. contourEnds, flags, xs and ys must be set before createRoot, and
     * selected and touched as well before deepClone, or those calls throw NullPointerException.
     */
    public static GlyphOutline allocate() { return new GlyphOutline(); }

    /**
     * Get a GlyphSetProvider holding this glyph turned from its definition with points into a drawable outline of
     * line and curve segments.
     *
     * @return  GlyphSetProvider holding the outline of this glyph
     */
    @Override
    public final GlyphSetProvider createRoot() {
        // Elements are appended in order: DoublePoint2 starts a contour, MutablePoint2 ends a
        // line, BoundingBox2 carries a cubic's two control points and its end point, and Point2
        // closes the contour.
        GlyphSetProvider handle = super.createRoot();

        // Number of points actually backed by the flag and coordinate arrays
        int pointLimit = Math.min(pointCount, Math.min(flags.length, Math.min(xs.length, ys.length)));

        // Keep only the on-curve bit of each flag
        for (int n = 0; n < pointLimit; n++) { flags[n] = (byte)((int)flags[n] & 0x01); }
        // Index of the previous contour's last point; starting at -1 makes the first contour begin
        // at point 0.
        int contourStart = -1;
        for (int contour = 0; contour < contourEnds.length; contour++) {
            int contourFirst  = contourStart + 1;
            int contourLast   = contourEnds[contour] & 0xFFFF;
            // Stopping here drops this contour and every later one. Example: pointLimit 10 and
            // contourEnds {4, 12} draw only points 0 to 4.
            if (contourLast >= pointLimit) {
                // Contour refers to points beyond the glyph's point data
                break;
            }
            double openX = 0, openY = 0;
            // Set once the start point is emitted, so the first-point branch runs once per
            // contour, even after the p-- below revisits contourFirst.
            boolean usePrevious = false;
            for (int p = contourFirst; p <= contourLast; p++) {
                if (p == contourFirst && !usePrevious) {
                    if (((((int)flags[p]) & 0xFF) & 1) == 0) {
                        // If the first point is off-curve and the last is on-curve, the last point
                        // becomes the start. The p-- and the loop's p++ bring p back to
                        // contourFirst, so that off-curve point opens a curve from the last point.
                        // If both points are off-curve, the first one is taken as the start below.
                        if ((((int)flags[contourEnds[contour] & 0xFFFF]) & 0xFF & 1) != 0) {
                            // First point is off-curve; start the contour at its last point instead.
                            p--;
                            openX = xs[contourEnds[contour] & 0xFFFF];
                            openY = ys[contourEnds[contour] & 0xFFFF];
                            handle.getGlyphSet().add(new DoublePoint2(openX, openY));
                            usePrevious = true;
                            continue;
                        }
                    }
                    openX = xs[p];
                    openY = ys[p];
                    handle.getGlyphSet().add(new DoublePoint2(openX, openY));
                    usePrevious = true;
                    continue;
                }
                // This local shadows the flags field and holds only the on-curve bit of point p.
                int flags = (int)this.flags[p] & 0xFF & 0x01;
                if (flags == 1) {
                    double x = xs[p];
                    double y = ys[p];
                    // Point is on the curve; draw a line to this point.
                    handle.getGlyphSet().add(new MutablePoint2(x, y));
                } else {
                    int start = p - 1;
                    int prev = start;
                    // start equals contourStart only after the wrap above; the curve then begins
                    // at the contour's last point.
                    if (prev == contourStart) {
                        prev = contourEnds[contour] & 0xFFFF;
                    }
                    // j counts consecutive off-curve points, and p moves past them to the first
                    // on-curve point or to one past the contour's end. That point ends the curve,
                    // and the outer p++ then skips it, so it is not drawn again as a line.
                    int j = 0;
                    // Count off-curve points
                    for (int i = p; i != (contourEnds[contour] & 0xFFFF) + 1; i++) {
                        if (((this.flags[i] & 0xFF) & 0x01) != 0) break;
                        p++; j++;
                    }
                    // End point of the curve; wraps to the contour's first point
                    int next = p;
                    // A run that reaches the contour's end curves back to its first point. By then
                    // p is past contourLast, so the outer loop stops.
                    if (next == (contourEnds[contour] & 0xFFFF) + 1) {
                        next = contourFirst;
                    }
                    if (j != 0) {
                        // One off-curve point c gives controls (prev+2c)/3 and (2c+next)/3.
                        // Example: prev (0,0), c (30,60) and next (90,0) give controls (20,40) and
                        // (50,40), ending at (90,0).
                        if (j == 1) {
                            // Single off-curve point: quadratic bezier as a cubic
                            double oX = xs[next];
                            double oY = ys[next];
                            int c = start + 1;
                            handle.getGlyphSet().add(new BoundingBox2((xs[prev] + xs[c] * 2.0) / 3.0, (ys[prev] + ys[c] * 2.0) / 3.0, // Control point 1
                                    (xs[c] * 2.0 + xs[next]) / 3.0, (ys[c] * 2.0 + ys[next]) / 3.0, // Control point 2
                                    oX, oY));
                        } else if (j == 2) {
                            // Two off-curve points give one cubic with controls (4·c1−prev)/3 and
                            // (4·c2−next)/3. Example: prev (0,0), c1 (30,60), c2 (60,60) and next
                            // (90,0) give (40,80) and (50,80).
                            int c1 = start + 1;
                            int c2 = start + 2;
                            handle.getGlyphSet().add(new BoundingBox2(
                                    (-xs[prev] + xs[c1] * 4.0) / 3.0, (-ys[prev] + ys[c1] * 4.0) / 3.0,
                                    (xs[c2] * 4.0 - xs[next]) / 3.0, (ys[c2] * 4.0 - ys[next]) / 3.0,
                                    xs[next], ys[next]
                            ));
                        } else if (j == 3) {
                            // Three off-curve points give three cubics joined at midpoints: prev
                            // to mid(c1,c2), then to mid(c2,c3), then to next. A factor such as
                            // (5·c1+c2)/6 is (2·c1+mid(c1,c2))/3.
                            int c1 = start + 1;
                            int c2 = start + 2;
                            int c3 = start + 3;
                            handle.getGlyphSet().add(new BoundingBox2((xs[prev] + xs[c1] * 2.0) / 3.0, (ys[prev] + ys[c1] * 2.0) / 3.0,
                                    (xs[c1] * 5.0 + xs[c2]) / 6.0, (ys[c1] * 5.0 + ys[c2]) / 6.0,
                                    (xs[c1] + xs[c2]) / 2.0, (ys[c1] + ys[c2]) / 2.0
                            ));
                            handle.getGlyphSet().add(new BoundingBox2((xs[c1] + xs[c2] * 5.0) / 6.0, (ys[c1] + ys[c2] * 5.0) / 6.0,
                                    (xs[c2] * 5.0 + xs[c3]) / 6.0, (ys[c2] * 5.0 + ys[c3]) / 6.0,
                                    (xs[c3] + xs[c2]) / 2.0, (ys[c3] + ys[c2]) / 2.0
                            ));
                            double oX = xs[next];
                            double oY = ys[next];
                            handle.getGlyphSet().add(new BoundingBox2((xs[c2] + xs[c3] * 5.0) / 6.0, (ys[c2] + ys[c3] * 5.0) / 6.0,
                                    (xs[c3] * 2.0 + xs[next]) / 3.0, (ys[c3] * 2.0 + ys[next]) / 3.0,
                                    oX, oY
                            ));
                        } else {
                            // Four or more points follow the same midpoint rule, with end as the
                            // run's last off-curve index. The first cubic ends at mid(c,k), the
                            // loop adds one cubic per inner point, and the last ends at next, so j
                            // cubics in all.
                            int end = start + j;
                            int c = start + 1;
                            int k = start + 2;
                            handle.getGlyphSet().add(new BoundingBox2((xs[prev] + xs[c] * 2.0) / 3.0, (ys[prev] + ys[c] * 2.0) / 3.0,
                                    (xs[c] * 5.0 + xs[k]) / 6.0, (ys[c] * 5.0 + ys[k]) / 6.0,
                                    (xs[c] + xs[k]) / 2.0, (ys[c] + ys[k]) / 2.0
                            ));
                            while (k <= end - 1) {
                                handle.getGlyphSet().add(new BoundingBox2((xs[k - 1] + xs[k] * 5.0) / 6.0, (ys[k - 1] + ys[k] * 5.0) / 6.0,
                                        (xs[k] * 5.0 + xs[k + 1]) / 6.0, (ys[k] * 5.0 + ys[k + 1]) / 6.0,
                                        (xs[k] + xs[k + 1]) / 2.0, (ys[k] + ys[k + 1]) / 2.0
                                ));
                                k++;
                            }
                            double oX = xs[next];
                            double oY = ys[next];
                            handle.getGlyphSet().add(new BoundingBox2((xs[end - 1] + xs[end] * 5.0) / 6.0, (ys[end - 1] + ys[end] * 5.0) / 6.0,
                                    (xs[end] * 2.0 + xs[next]) / 3.0, (ys[end] * 2.0 + ys[next]) / 3.0,
                                    oX, oY
                            ));
                        }
                    } else {
                        // No off-curve points; draw a line
                        double destX = xs[next];
                        double destY = ys[next];
                        handle.getGlyphSet().add(new MutablePoint2(destX, destY));
                    }
                }
            }
            // Contour done; close it.
            contourStart = contourEnds[contour] & 0xFFFF;
            // Returns to the contour's start point; contourStart was just moved to this contour's
            // end, so the next contour begins right after it.
            handle.getGlyphSet().add(new Point2(openX, openY));
        }
        return handle;
    }

    /**
     * Return a deep clone of this object
     *
     * @return  Copy of this object.
     */
    @Override
    public final Object deepClone() {
        // Each array is sized from the source; instructions alone may be null, and it then stays
        // null in the copy.
        GlyphOutline layout = new GlyphOutline();
        layout.contourEnds = new int[contourEnds.length];
        layout.flags = new byte[flags.length];
        layout.xs = new double[xs.length];
        layout.ys = new double[ys.length];
        if (instructions != null) {
            layout.instructions = new byte[instructions.length];
            MemoryCopier.copy(ArrayBase.asArray(instructions),
                    0,
                    ArrayBase.asArray(layout.instructions),
                    0,
                    instructions.length
            );
        }
        // The copies below pass MemoryCopier a length in bytes: int lengths shift left by 2 and
        // double lengths by 3, while byte and boolean arrays pass their element count.
        layout.selected = new boolean[selected.length];
        layout.touched = new boolean[touched.length];
        // Copy pieces of the components into the clone...
        MemoryCopier.copy(ArrayBase.asArray(contourEnds),
                0,
                ArrayBase.asArray(layout.contourEnds),
                0,
                contourEnds.length << 2
        );
        MemoryCopier.copy(ArrayBase.asArray(flags),
                0,
                ArrayBase.asArray(layout.flags),
                0,
                flags.length
        );
        MemoryCopier.copy(ArrayBase.asArray(xs),
                0,
                ArrayBase.asArray(layout.xs),
                0,
                xs.length << 3
        );
        MemoryCopier.copy(ArrayBase.asArray(ys),
                0,
                ArrayBase.asArray(layout.ys),
                0,
                ys.length << 3
        );
        MemoryCopier.copy(ArrayBase.asArray(selected),
                0,
                ArrayBase.asArray(layout.selected),
                0,
                selected.length
        );
        MemoryCopier.copy(ArrayBase.asArray(touched),
                0,
                ArrayBase.asArray(layout.touched),
                0,
                touched.length
        );
        // The clone owns new arrays, so createRoot masking flags on one glyph leaves the other's
        // flags unchanged.
        layout.pointCount   = pointCount;
        layout.contourCount = contourCount;
        return layout;
    }
}
