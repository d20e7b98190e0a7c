package lib.vendor.shaded.core.impl.support.compression.deflate;

/**
 * Auxiliary class that is used during decompression of data
 */
final class InflateState
{
    int bitBuffer;
    int inputLength;

    byte type;

    byte level;

    int[] input;

    int matchLength;

    int distance;

    int outputSize;

    int inputPos;

    int pending;

    int[] window;

    int windowPos;

    int outPos = 0;

    int[] tree;

    /**
     * Sets the state and clears the tree
     */
    final void reset(int type, int level, int[] input, int inputLength, int[] window, int outSize)
    {
        this.bitBuffer = 0;
        this.type = (byte) type;
        this.level = (byte) level;
        this.input = input;
        this.inputLength = inputLength;
        this.window = window;
        this.outputSize = outSize;
        // The tree is dropped so a stale one is never applied to the new input.
        this.tree = null;
    }
}
