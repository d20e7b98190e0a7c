/*
 * Holds one quadratic or cubic Bézier curve as the coefficients of its derivative and answers
 * questions about it in the curve parameter t: where each derivative component is zero, where the
 * inflection points lie, and where the radius of curvature crosses a limit. setCubic, setQuad or
 * setFromArray must run first, because every query reads the coefficients they write.
 * findCrossings uses CurveSolver to find where the speed stops rising or falling, then brackets
 * each crossing and refines it with refineRoot. flatten hands back one shared CurveIterator that
 * splits an output buffer at a list of parameters.
 */
package app.imaging.engine.image.raster.base.solver;

public final class CubicCurve {
    private static boolean assertionsDisabled = true;
    private float ay;
    private float ey;
    private float ax;
    private float by;
    private float bx;
    /**
     * dx/dy, ex/ey and cx/cy are the t², t and constant coefficients of the derivative, so P'(t) =
     * d·t² + e·t + c; ax/ay and bx/by are only used to compute d and e.
     */
    private float dx;
    private float dy;
    private float cy;
    private float cx;
    private float ex;
    /**
     * One iterator per curve, reset by each flatten call, so starting a new flatten discards any
     * iteration still in progress.
     */
    private final CurveIterator iterator = new CurveIterator();

    /**
     * Finds t between t0 and t1 where curveErrorSq(t) equals target, using regula falsi; the two
     * ends are expected to lie on opposite sides of target. It stops once the width is at most
     * threshold times |t0 + t1|, or after 100 steps, and returns the latest estimate (t0 if no
     * step ran).
     */
    private float refineRoot(float t0, float t1, float target, float threshold) {
        float f0 = clampInfinity(curveErrorSq(t0) - target);
        float f1 = clampInfinity(curveErrorSq(t1) - target);
        float t = t0;
        // side records which end was replaced in recent steps: negative for t1, positive for t0,
        // with its size counting the run.
        int side = 0;
        for (int iter = 0; iter < 100; iter++) {
            float delta = Math.abs(t1 - t0);
            float scale = Math.abs(t1 + t0);
            boolean midpointClose = !(delta > scale * threshold);
            if (midpointClose) return t;
            // Example: f0 = -1 at t0 = 0 and f1 = 3 at t1 = 1 give t = (-1·1 - 3·0) / (-1 - 3) =
            // 0.25.
            t = (f0 * t1 - f1 * t0) / (f0 - f1); // regula falsi step
            float ft = curveErrorSq(t) - target;
            boolean sameSign = (ft < 0.0f && f1 < 0.0f) || (ft > 0.0f && f1 > 0.0f);
            if (sameSign) {
                // When t1 is replaced again in a row, the value kept at t0 is divided by 2, then
                // 4, 8 and so on; without this, plain regula falsi can keep moving only one end
                // and converge slowly.
                if (side < 0) {
                    f0 /= (float)(1 << -side);
                    side--;
                } else {
                    side = -1;
                }
                t1 = t;
                f1 = ft;
            } else {
                // ft is zero or shares neither end's sign, so t is taken as the answer.
                if (!(ft * f0 > 0.0f)) return t;
                if (side > 0) {
                    f1 /= (float)(1 << side);
                    side++;
                } else {
                    side = 1;
                }
                t0 = t;
                f0 = ft;
            }
        }
        return t;
    }

    /**
     * Infinite radii occur where P' and P'' are parallel; capping them keeps the interpolation in
     * refineRoot on finite numbers.
     */
    private static float clampInfinity(float f) {
        return (f == Float.POSITIVE_INFINITY) ? Float.MAX_VALUE :
                (f == Float.NEGATIVE_INFINITY) ? -Float.MAX_VALUE : f;
    }

    /**
     * Returns the squared radius of curvature at t = f: px/py is P'(f), dpx/dpy is P''(f), and the
     * expression is |P'|⁶ / (|P'|²|P''|² − (P'·P'')²) = |P'|⁶ / |P' × P''|². When P' and P'' are
     * parallel the denominator is zero.
     */
    private float curveErrorSq(float f) {
        float px = (f * dx + ex) * f + cx;
        float py = (f * dy + ey) * f + cy;
        float dpx = 2.0f * dx * f + ex;
        float dpy = 2.0f * dy * f + ey;
        float pl2 = px * px + py * py;
        float vl2 = dpx * dpx + dpy * dpy;
        float dp = px * dpx + py * dpy;
        float sp = pl2 * pl2;
        return pl2 * (sp / (vl2 * pl2 - dp * dp));
    }

    /**
     * Points the shared iterator at the curve in coords and at the num whole-curve parameters in
     * ts; CurveIterator.next explains how each piece is located.
     */
    public final CurveIterator flatten(float[] coords, int off, float[] ts, int num) {
        if (!assertionsDisabled && (coords.length < off * 2 || ts.length < num)) {
            throw new AssertionError();
        }
        this.iterator.reset(coords, off, ts, num);
        return this.iterator;
    }

    /**
     * Writes into coords from off the parameters in [0, 1] where the squared radius of curvature
     * crosses flatness², and returns their count. The cubic is half the derivative of |P'(t)|², so
     * its roots cut [0, 1] into stretches on which the speed is monotonic. Each stretch whose ends
     * lie on opposite sides of flatness² is refined with refineRoot.
     */
    public final int findCrossings(float[] coords, int off, float flatness, float threshold) {
        if (!(assertionsDisabled) && (off > 6 || coords.length < 10)) throw new AssertionError();
        if (!(assertionsDisabled) && (coords.length < off + 4)) throw new AssertionError();

        int num = CurveSolver.cubicRootsInRange(2.0f * (dx * dx + dy * dy),
                3.0f * (dx * ex + dy * ey),
                ey * ey + ((dx * cx + dy * cy) * 2.0f + ex * ex),
                ex * cx + ey * cy,
                coords, off, 0.0f, 1.0f);
        float f = curveErrorSq(0.0f) - flatness * flatness;
        // coords must have room for this extra end at off + num.
        coords[off + num] = 1.0f; // sentinel at t = 1

        // Results overwrite the roots in place: each root read gives at most one value written, so
        // ret never passes i and no unread root is lost.
        int ret = off;
        float prevT = 0.0f;
        for (int i = off; i < off + (num + 1); i++) {
            float t = coords[i];
            float ft = curveErrorSq(t) - flatness * flatness;
            // f is exactly zero when the previous end lies on the limit itself, so that end is
            // recorded.
            if (f == 0.0f) {
                coords[ret++] = prevT;
            } else if (f * ft < 0.0f) {
                coords[ret++] = refineRoot(prevT, t, flatness * flatness, threshold);
            }
            prevT = t;
            f = ft;
        }
        return ret - off;
    }

    /**
     * Converts control points to power form P(t) = a·t³ + b·t² + c·t + P1, then keeps P' = 3a·t² +
     * 2b·t + c. Example: x = 0, 1, 2, 3 gives ax = 0, bx = 0, cx = 3, so x'(t) = 3 everywhere.
     */
    public final void setCubic(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        this.ax = 3.0f * (x2 - x3) + x4 - x1;
        this.ay = 3.0f * (y2 - y3) + y4 - y1;
        
        this.bx = 3.0f * (x1 - 2.0f * x2 + x3);
        this.by = 3.0f * (y1 - 2.0f * y2 + y3); 
        
        this.cx = 3.0f * (x2 - x1);
        this.cy = 3.0f * (y2 - y1);
        
        this.dx = 3.0f * this.ax;
        this.dy = 3.0f * this.ay;
        
        this.ex = 2.0f * this.bx;
        this.ey = 2.0f * this.by;
    }

    /**
     * Power form P(t) = b·t² + c·t + P1, so P' = 2b·t + c and the t³ and t² derivative terms are
     * zero.
     */
    public final void setQuad(float x1, float y1, float x2, float y2, float x3, float y3) {
        this.ax = 0.0f;
        this.ay = 0.0f;
        
        this.bx = x1 - (2.0f * x2) + x3;
        this.by = y1 - (2.0f * y2) + y3;
        
        this.cx = 2.0f * (x2 - x1);
        this.cy = 2.0f * (y2 - y1);
        
        this.dx = 0.0f;
        this.dy = 0.0f;
        
        this.ex = 2.0f * this.bx;
        this.ey = 2.0f * this.by;
    }

    /**
     * Solves x'(t) = 0, the parameters where x has a local extreme; rootsY does the same for y.
     * Roots go into coords from off, and the count is returned.
     */
    public final int rootsX(float[] coords, int off) {
        return CurveSolver.quadraticRoots(this.dx, this.ex, this.cx, coords, off);
    }

    public final int rootsY(float[] coords, int off) {
        return CurveSolver.quadraticRoots(this.dy, this.ey, this.cy, coords, off);
    }

    /**
     * n is the number of coordinates read from pts: 8 for a cubic, 6 for a quadratic, and any
     * other count throws.
     */
    public final void setFromArray(float[] pts, int n) {
        switch (n) {
            case 8:
                setCubic(pts[0], pts[1], pts[2], pts[3], pts[4], pts[5], pts[6], pts[7]);
                break;
            case 6:
                setQuad(pts[0], pts[1], pts[2], pts[3], pts[4], pts[5]);
                break;
            default:
                throw new InternalError("Curves can only be cubic or quadratic");
        }
    }

    /**
     * The quadratic (d×e)t² + 2(d×c)t + (e×c) equals −(P'(t) × P''(t)), so its roots are where the
     * curvature changes sign, which are the inflection points.
     */
    public final int inflectionRoots(float[] coord, int off) {
        float f = (this.dx * this.ey) - (this.ex * this.dy);
        float f2 = (this.dx * this.cy) - (this.dy * this.cx);
        return CurveSolver.quadraticRoots(f, f2 * 2.0f, (this.cy * this.ex) - (this.cx * this.ey), coord, off);
    }

    /**
     * Splits a curve held in output at each parameter of ts in turn; hasNext allows count + 1
     * calls to next, one per piece.
     */
    public static final class CurveIterator {
        private float lastT;
        private int index;
        private int outIndex;
        private int outBase;
        private float[] output;
        private float[] ts;
        private int count;

        final void reset(float[] output, int outOffset, float[] params, int count) {
            this.output = output;
            this.outBase = outOffset;
            this.ts = params;
            this.count = count;
            this.index = 0;
            this.outIndex = 0;
            this.lastT = 0.0f;
        }

        public final boolean hasNext() {
            return this.index <= this.count;
        }

        /**
         * Each call before the last splits the remaining piece and returns 0. The final call
         * returns the offset of the remaining piece: outBase after any split, or 0 when count is
         * zero.
         */
        public final int next() {
            int result;
            if (this.index < this.count) {
                float currentT = this.ts[this.index];
                // ts holds whole-curve parameters, but each split acts on what is left after
                // lastT, so t is rescaled: with ts = {0.25, 0.5}, the second split uses (0.5 −
                // 0.25) / 0.75 = 1/3.
                float relT = (currentT - this.lastT) / (1f - this.lastT);
                CurveSolver.subdivideAt(relT, output, outIndex, output, 0, output, outBase, outBase);
                this.lastT = currentT;
                result = 0;
                // After a split, the remainder is read from outBase, not from offset 0.
                outIndex = outBase;
            } else {
                result = outIndex;
            }
            index++;
            return result;
        }
    }
}
