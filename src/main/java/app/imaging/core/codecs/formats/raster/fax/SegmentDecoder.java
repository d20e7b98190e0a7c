/*
 * Expands alternating run lengths into a flat output array of values for columns startIdx to
 * endIdx, from row startPos onward. advance writes a run of the current state's value and records
 * it in history, and advanceLayer starts the next row. setValueRange fills whole rows up to a
 * limit with one value, and setOutput attaches a new buffer and geometry and first fills whatever
 * is still owed. The layer, passed and outPos fields carry progress from one call to the next.
 */
package app.imaging.core.codecs.formats.raster.fax;

import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.Rect2;

public class SegmentDecoder extends DualStateModel {
    private final int blockLen;
    private final int startIdx;
    private final int endIdx;
    private final int startPos;
    private int[] output;
    private int layer;
    private int passed;
    private int outPos;
    private int limit;
    private int currentValue;
    private Rect2 geometry = new Rect2();

    public SegmentDecoder(Rect2 rect, int blockLen, int layer, boolean flip) {
        super(blockLen, flip);
        this.blockLen = blockLen;
        this.startPos = rect.getTop();
        this.startIdx = rect.getX();
        this.endIdx = rect.getRight();
        this.layer = layer;
        // Starts on the first of the two values, which is also the value restored after a fill
        // finishes.
        this.currentValue = this.stateValues[0];
    }

    private void fillToLimit() {
        if (this.layer < this.limit) {
            int startIdx = this.geometry.getTop();
            // n counts the cells from the geometry's top row up to row limit. For example, top 0,
            // limit 4 and width 10 give 40, and the fill stops at n or at the buffer's end,
            // whichever comes first.
            int n = (this.limit - startIdx) * (this.endIdx - this.startIdx);
            for (int j = 0, k = MathUtils.minInt(n - this.outPos, this.output.length - this.outPos); j < k; j++) {
                this.output[this.outPos++] = this.currentValue;
            }
            // Recomputes row and column from outPos; for example, outPos 25 with width 10 and top
            // 0 gives layer 2 and passed 5 plus the geometry's x.
            this.layer = (this.outPos / (this.endIdx - this.startIdx)) + startIdx;
            this.passed = (this.outPos % (this.endIdx - this.startIdx)) + this.geometry.getX();
            // When the fill ended exactly at row limit, layer steps back one and passed is set to
            // blockLen, so that row counts as complete and the value returns to the first one.
            if (this.passed == 0 && this.limit == this.layer) {
                this.currentValue = this.stateValues[0];
                this.layer--;
                this.passed = this.blockLen;
            }
        }
    }

    public void advanceLayer() {
        this.layer++;
        this.passed = 0;
        this.state = 0;
        // A fresh array of the same size, so the new row's run lengths start from zero.
        this.history = new int[this.history.length];
        this.count = 0;
    }

    public boolean isComplete() {
        return this.passed >= this.blockLen;
    }

    public void setValueRange(int limit, int currentValue) {
        // Records the rest of the row's width as one run in the current history slot before
        // filling.
        this.history[this.count] = this.history[this.count] + (this.blockLen - this.passed);
        this.currentValue = currentValue;
        this.limit = limit;
        fillToLimit();
    }

    public boolean hasRoom() {
        return this.outPos < this.output.length;
    }

    public void setOutput(int[] buffer, Rect2 rect) {
        this.output = buffer;
        rect.copyTo(this.geometry);
        this.outPos = 0;
        fillToLimit();
        // Replays the runs of the current line that lie after the rectangle's left edge.
        if (this.layer == rect.getTop() && this.passed > rect.getX()) {
            int x = rect.getX();
            int length = this.output.length - this.outPos;
            // colour alternates with each history slot, starting at the first value, in step with
            // how advance toggles state.
            int colour = 0;
            int runEnd = 0;
            int covered = 0;
            for (int run = 0; run < this.history.length; run++) {
                runEnd += this.history[run];
                // Runs that end at or before x are skipped, and a run crossing x contributes only
                // its part to the right of x. For example, history {3, 5} with x 4 skips the first
                // run and writes 4 cells of the second value.
                if (this.history[run] > 0 && runEnd > x) {
                    int fillCount = MathUtils.minInt(runEnd - x, length);
                    int value = this.stateValues[colour];
                    for (int k = 0; k < fillCount; k++) {
                        int[] out = this.output;
                        int pos = this.outPos;
                        this.outPos = pos + 1;
                        out[pos] = value;
                    }
                    length -= fillCount;
                    if (length <= 0) {
                        return;
                    }
                    x = runEnd;
                }
                colour = colour == 1 ? 0 : 1;
                covered += this.history[run];
                // Stops once the replayed runs add up to passed, the part of the row decoded so
                // far.
                if (covered == this.passed) {
                    return;
                }
            }
        }
    }

    public void advance(int runLength) {
        // The recorded length is capped at the row's remaining width so the history total cannot
        // exceed blockLen, while passed still grows by the full run.
        this.history[this.count] = this.history[this.count] + MathUtils.minInt(runLength, this.blockLen - this.passed);
        if (runLength > 0) {
            // Runs on rows above startPos advance the position but write nothing.
            if (this.layer >= this.startPos) {
                // span is the run's overlap with columns startIdx to endIdx. For example, passed
                // 2, run 10, startIdx 5 and endIdx 8 give 8 - 5 = 3 cells; a span of zero or less
                // writes nothing.
                int span = MathUtils.minInt(this.passed + runLength, this.endIdx) - MathUtils.maxInt(this.passed, this.startIdx);
                int fillCount = MathUtils.minInt(this.output.length - this.outPos, span);
                if (fillCount > 0) {
                    int value = this.stateValues[this.state];
                    int end = this.outPos + fillCount;
                    while (this.outPos < end) {
                        this.output[this.outPos++] = value;
                    }
                }
            }
            this.passed += runLength;
        }
    }

    public boolean isAtStart() {
        return this.passed == 0;
    }

    public int getLayer() {
        return this.layer;
    }
}
