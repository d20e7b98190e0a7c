/*
 * Each PathSink call becomes straight segments, with curves fed through lineTo. lineTo walks each
 * segment through the pattern state, made of index, drawing and remaining, and ends a piece at
 * every dash or gap boundary. emit forwards only dash pieces and opens a new target subpath
 * whenever penDown is false. moveTo restarts the pattern at the offset. closePath only draws back
 * to the subpath start, so the pattern runs on across the closing segment.
 */
package app.library.internal.platform.drawing.core.dashing;

import app.forms.render.vector.geom.path.PathSink;

/**
 * Path filter that cuts every subpath into dashes: the pattern alternates dash and gap lengths,
 * starting offset units into it, and only the dash pieces reach the target sink as open subpaths.
 * Curves are flattened into short lines before they are cut.
 */
public class DashedPathSink implements PathSink {
    /**
     * Each curve becomes 16 equal-parameter lines.
     */
    private static final int CURVE_STEPS = 16;

    private final float[] pattern;
    private final PathSink sink;
    private final float startPhase;

    /**
     * Pattern entry in use; even entries are dashes, odd entries gaps, counted from the reset
     * state.
     */
    private int index;
    /**
     * Length left in the current entry before the next boundary.
     */
    private float remaining;
    private boolean drawing;
    private float startX, startY;
    private float curX, curY;
    /**
     * Whether the target has an open subpath that the next dash piece may continue.
     */
    private boolean penDown;

    public DashedPathSink(float offset, float[] pattern, PathSink sink) {
        this.pattern = pattern;
        this.sink = sink;
        float total = 0f;
        for (float v : pattern) total += v;
        // Wraps the offset into [0, total), negative offsets too. Example: offset -3 with total 10
        // gives (-3 + 10) % 10 = 7.
        this.startPhase = total > 0f ? ((offset % total) + total) % total : 0f;
        resetPhase();
    }

    // Puts the pattern back at the offset, as every new subpath starts there.
    private void resetPhase() {
        index = 0;
        drawing = true;
        if (isAllZero()) {
            // An empty or all-zero pattern would never move forward; it is drawn solid instead.
            remaining = Float.MAX_VALUE;
            return;
        }
        remaining = pattern[0];
        float phase = startPhase;
        // Skips whole entries, then shortens the one the offset lands in. Example: pattern {4, 6}
        // with phase 5 skips the 4-unit dash and starts in the gap with 5 left.
        while (phase > 0f) {
            if (phase < remaining) {
                remaining -= phase;
                break;
            }
            phase -= remaining;
            advance();
        }
    }

    private void advance() {
        index = (index + 1) % pattern.length;
        drawing = !drawing;
        remaining = pattern[index];
    }

    @Override
    public void moveTo(float tx, float ty) {
        resetPhase();
        startX = curX = tx;
        startY = curY = ty;
        penDown = false;
    }

    @Override
    public void lineTo(float ix, float iy) {
        float x0 = curX, y0 = curY;
        float dx = ix - x0, dy = iy - y0;
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        float done = 0f;
        // The test is strict, so a boundary exactly at the segment end leaves remaining at 0, and
        // the next segment advances at its start. Example: pattern {3, 2}, length 10: boundaries
        // at 3, 5 and 8, and the segment ends in a gap with 0 left.
        while (len - done > remaining) {
            done += remaining;
            emit(x0 + dx * done / len, y0 + dy * done / len);
            // Ending a dash lifts the pen, so the next dash opens its own subpath.
            if (drawing) penDown = false;
            advance();
        }
        if (len > done) {
            remaining -= len - done;
        }
        emit(ix, iy);
        curX = ix;
        curY = iy;
    }

    private boolean isAllZero() {
        for (float v : pattern) if (v > 0f) return false;
        return true;
    }

    // Ends the current piece at (x, y): a dash piece is drawn up to there, a gap only moves.
    private void emit(float x, float y) {
        if (drawing) {
            if (!penDown) {
                sink.moveTo(curX, curY);
                penDown = true;
            }
            sink.lineTo(x, y);
        }
        curX = x;
        curY = y;
    }

    @Override
    public void quadTo(float dx, float dy, float ex, float ey) {
        float x0 = curX, y0 = curY;
        // The start point is kept before the loop because each lineTo moves curX and curY.
        for (int i = 1; i <= CURVE_STEPS; i++) {
            float t = (float) i / CURVE_STEPS, u = 1f - t;
            lineTo(u * u * x0 + 2 * u * t * dx + t * t * ex, u * u * y0 + 2 * u * t * dy + t * t * ey);
        }
    }

    @Override
    public void curveTo(float jx, float jy, float kx, float ky, float lx, float ly) {
        float x0 = curX, y0 = curY;
        for (int i = 1; i <= CURVE_STEPS; i++) {
            float t = (float) i / CURVE_STEPS, u = 1f - t;
            float a = u * u * u, b = 3 * u * u * t, c = 3 * u * t * t, d = t * t * t;
            lineTo(a * x0 + b * jx + c * kx + d * lx, a * y0 + b * jy + c * ky + d * ly);
        }
    }

    @Override
    public void closePath() {
        lineTo(startX, startY);
        // The target never gets a closed subpath; after the close the next dash starts fresh.
        penDown = false;
    }

    @Override
    public void finish() {
        sink.finish();
    }
}
