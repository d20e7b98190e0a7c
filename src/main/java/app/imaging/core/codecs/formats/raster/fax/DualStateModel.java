/*
 * Tracks which of two values the current run stands for, with state alternating between 0 and 1,
 * and keeps run lengths in a history array of m + 1 slots. flip swaps the order of both the two
 * values and their paired probabilities. SegmentDecoder extends this class and fills the history.
 */
package app.imaging.core.codecs.formats.raster.fax;

import imaging.sdk.core.framework.internal.shared.processing.IccProfile;

public class DualStateModel {
    protected final int[] stateValues;
    private final int[] probabilities;
    protected int state;
    protected int count;
    protected int[] history;

    public DualStateModel(int m, boolean flip) {
        if (flip) {
            this.stateValues = new int[]{IccProfile.noColor(), IccProfile.alphaMask()};
            this.probabilities = new int[]{25500, 0};
        } else {
            this.stateValues = new int[]{IccProfile.alphaMask(), IccProfile.noColor()};
            this.probabilities = new int[]{0, 25500};
        }
        this.history = new int[m + 1];
    }

    public int getState() {
        return this.state;
    }

    public int getProbability() {
        return this.probabilities[this.state];
    }

    public int nextState() {
        // Returns the following state without changing it: 0 gives 1 and 1 gives 0.
        return this.state + 1 > 1 ? 0 : this.state + 1;
    }

    public void reset() {
        // Only state returns to 0; count and history are kept.
        this.state = 0;
    }

    public int[] getHistory() {
        return this.history;
    }

    public void advance() {
        // count is the history slot that SegmentDecoder writes to, so each toggle also moves to
        // the next run slot.
        this.count++;
        this.state += 1;
        if (this.state == 2) {
            this.state = 0;
        }
    }
}
