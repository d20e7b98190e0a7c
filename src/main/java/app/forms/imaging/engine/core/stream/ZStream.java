package app.forms.imaging.engine.core.stream;

import app.forms.engine.impl.core.arrays.ByteArray;

/**
 * Buffers and counters of one inflate run in zlib's style: the input is read from inputBuffer at
 * nextInIndex while availIn bytes are left, and the output is written to outputBuffer at
 * nextOutIndex while availOut bytes are free. InflateState reads the zlib header and trailer
 * from it, InflateBlocks the deflate data between them.
 */
public final class ZStream {
    /**
     * Callers keep nextInIndex + availIn within inputBuffer and nextOutIndex + availOut within
     * outputBuffer; InflateBlocks reads and writes at those positions without checking.
     */
    ByteArray inputBuffer;
    private int nextInIndex;
    private int availIn;
    /**
     * The totals are long, so runs past 2^31 bytes do not overflow them.
     */
    private long totalIn;
    byte[] outputBuffer;
    int nextOutIndex;
    int availOut;
    private long totalOut;
    private String message;
    /**
     * Adler-32 of the output so far; while a preset dictionary is asked for, the dictionary id
     * read from the header.
     */
    public long checksum;

    public ByteArray getInputBuffer() {
        return inputBuffer;
    }

    public int getNextInIndex() {
        return nextInIndex;
    }

    public void setNextInIndex(int nextInIndex) {
        this.nextInIndex = nextInIndex;
    }

    public int getAvailIn() {
        return availIn;
    }

    public void setAvailIn(int availIn) {
        this.availIn = availIn;
    }

    public long getTotalIn() {
        return totalIn;
    }

    public void setTotalIn(long totalIn) {
        this.totalIn = totalIn;
    }

    long getTotalOut() {
        return totalOut;
    }

    public void setTotalOut(long totalOut) {
        this.totalOut = totalOut;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The error state of the run: the message set by the last failure, or null when there was
     * none.
     */
    public String getState() {
        // The message stays until the next setMessage; nothing here clears it.
        return message;
    }
}
