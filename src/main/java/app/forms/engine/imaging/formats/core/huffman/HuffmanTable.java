/*
 * Keeps one alphabet's code lengths and bit-reversed codes, set from outside through the setters,
 * and turns the lengths into run-length tokens. fillCommands reads size and depths, so both must
 * be set first. It splits depths into runs of equal values and hands zero runs and non-zero runs
 * to separate coders. Those coders append through add, which shares a one-element counter and
 * fills or reuses slots of the caller's token array.
 */
package app.forms.engine.imaging.formats.core.huffman;

/**
 * A Huffman code of a VP8L alphabet: per symbol its code length (depth) and its code, stored bit
 * reversed so it can be written least significant bit first.
 */
public final class HuffmanTable {

    private int size;
    private byte[] depths;
    private short[] codes;

    public int getSize() {
        return size;
    }

    public void setSize(int value) {
        size = value;
    }

    public byte[] getDepths() {
        return depths;
    }

    public void setDepths(byte[] value) {
        depths = value;
    }

    public short[] getCodes() {
        return codes;
    }

    public void setCodes(short[] value) {
        codes = value;
    }

    /**
     * Run-length codes the code lengths into tokens (codes 16, 17 and 18 for runs) and returns how
     * many were written; null slots of tokens are filled with new tokens.
     */
    public int fillCommands(BlockCommand[] tokens, int maxTokens) {
        // A one-element array, so the helper coders can advance the shared token count.
        int[] count = {0};
        // Code 16 repeats the last non-zero length, and that starts as 8. A leading run of 8s
        // therefore needs no literal before it.
        int prevValue = 8;
        int i = 0;
        while (i < size) {
            int value = depths[i] & 0xff;
            // Finds the end k of the run of equal lengths, so runs is at least 1.
            int k = i + 1;
            while (k < size && (depths[k] & 0xff) == value) {
                ++k;
            }
            int runs = k - i;
            if (value == 0) {
                codeRepeatedZeros(runs, tokens, count, maxTokens);
            } else {
                codeRepeatedValues(runs, tokens, count, value, prevValue, maxTokens);
                // Zero runs leave prevValue as it is, so a later 16 still refers to the last
                // non-zero length.
                prevValue = value;
            }
            i += runs;
        }
        return count[0];
    }

    private static void add(BlockCommand[] tokens, int[] count, int code, int extra, int maxTokens) {
        // The count never passes maxTokens; reaching it throws instead of growing the array.
        if (count[0] >= maxTokens) {
            throw new IllegalStateException("Huffman token buffer too small");
        }
        if (tokens[count[0]] == null) {
            tokens[count[0]] = new BlockCommand();
        }
        tokens[count[0]++].set(code, extra);
    }

    private static void codeRepeatedValues(int repetitions, BlockCommand[] tokens, int[] count, int value, int prevValue, int maxTokens) {
        // Example: value 5 after 3, run of 10. The run gives literal 5 and leaves 9. Then 16 with
        // extra 3 covers 6, leaving 3. Then 16 with extra 0 covers the last 3.
        if (value != prevValue) {
            add(tokens, count, value, 0, maxTokens);
            --repetitions;
        }
        while (repetitions >= 1) {
            // Runs shorter than 3 are written as plain literals.
            if (repetitions < 3) {
                for (int i = 0; i < repetitions; ++i) {
                    add(tokens, count, value, 0, maxTokens);
                }
                break;
            } else if (repetitions < 7) {
                add(tokens, count, 16, repetitions - 3, maxTokens);
                break;
            } else {
                add(tokens, count, 16, 3, maxTokens);
                repetitions -= 6;
            }
        }
    }

    /**
     * Code 17 covers 3..10 zeros (extra 0..7) and code 18 covers 11..138 (extra 0..127). For
     * example, 150 zeros become 18/127 for 138, then 18/1 for the remaining 12.
     */
    private static void codeRepeatedZeros(int repetitions, BlockCommand[] tokens, int[] count, int maxTokens) {
        while (repetitions >= 1) {
            if (repetitions < 3) {
                for (int i = 0; i < repetitions; ++i) {
                    add(tokens, count, 0, 0, maxTokens);
                }
                break;
            } else if (repetitions < 11) {
                add(tokens, count, 17, repetitions - 3, maxTokens);
                break;
            } else if (repetitions < 139) {
                add(tokens, count, 18, repetitions - 11, maxTokens);
                break;
            } else {
                add(tokens, count, 18, 0x7f, maxTokens);
                repetitions -= 138;
            }
        }
    }
}
