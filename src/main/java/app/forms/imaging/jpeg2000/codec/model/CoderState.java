/*
 * Keeps the working values of one coding pass as independent long and int fields: positions
 * (start, end, cursor, mark), bounds and ranges, lengths, counters and a few tags. Every setter
 * stores its argument as given and no field is derived from another, so the caller must keep start
 * before end and the cursor inside a range. A new instance has every field at zero.
 */
package app.forms.imaging.jpeg2000.codec.model;

public class CoderState {

    private long startPos;


    private long endPos;


    public long getEndPos() {
        return endPos;
    }


    public void setEndPos(long val) {
        endPos = val;
    }


    public void setStartPos(long val) {
        startPos = val;
    }

    /**
     * The cursor is not clamped to limit, capacity or the start and end positions; a value past
     * any of them is stored as is.
     */
    private long cursor;

    private long blockSize;

    private long limit;


    public long getLimit() {
        return limit;
    }


    public void setLimit(long value) {
        limit = value;
    }


    public void setCursor(long val) {
        cursor = val;
    }


    public void setBlockSize(long val) {
        blockSize = val;
    }

    /**
     * lowBound and highBound are stored independently, so a low bound above the high bound is
     * accepted without complaint.
     */
    private long mark;
    private long lowBound;
    private long highBound;

    private long capacity;


    public long getCapacity() {
        return capacity;
    }


    public long getCursor() {
        return cursor;
    }


    public void setLowBound(long value) {
        lowBound = value;
    }


    public void setMark(long val) {
        mark = val;
    }


    public long getHighBound() {
        return highBound;
    }


    public void setCapacity(long val) {
        capacity = val;
    }

    /**
     * rangeStart, rangeEnd and rangeMin form a second, separate set of bounds, and none of them is
     * compared with lowBound or highBound.
     */
    private long rangeStart;
    private long rangeEnd;
    private long rangeMin;


    /**
     * depth, like kind, mode, phase, wordCount and codeLen, is an int field, so its setter takes
     * an int and no narrowing from long happens here.
     */
    public void setDepth(int val) {
        depth = val;
    }


    public void setHighBound(long val) {
        highBound = val;
    }


    public long getMark() {
        return mark;
    }

    /**
     * outLen and resultLen are two separate lengths; setting one leaves the other unchanged.
     */
    private long outLen;
    private long base;


    public void setResultLen(long val) {
        resultLen = val;
    }


    public void setTail(long val) {
        tail = val;
    }


    public long getTail() {
        return tail;
    }

    /**
     * tail and pending are plain counters with no upper limit. Adding to them through get and set
     * wraps around on overflow, as Java long arithmetic does.
     */
    private long tail;
    private long pending;

    private int kind;

    private int mode;


    public void setPending(long val) {
        pending = val;
    }

    private int wordCount;
    private long aux;


    public int getKind() {
        return kind;
    }


    public void setRangeStart(long value) {
        rangeStart = value;
    }


    public void setRangeEnd(long val) {
        rangeEnd = val;
    }


    public long getResultLen() {
        return resultLen;
    }


    public void setPhase(int val) {
        phase = val;
    }

    private int phase;
    private long shift;

    private long dataSize;
    private long sampleCount;


    public void setOffset(long value) {
        offset = value;
    }


    public void setCodeLen(int val) {
        codeLen = val;
    }

    /**
     * inputLen, maxLen, dataSize and sampleCount are not checked against each other, so inputLen
     * may exceed maxLen here.
     */
    private long inputLen;

    public void setInputLen(long val) {
        inputLen = val;
    }


    public void setWordCount(int value) {
        wordCount = value;
    }

    private long maxLen;


    public void setOutLen(long val) {
        outLen = val;
    }

    /**
     * No other setter changes avail, so it keeps whatever value was last passed to setAvail.
     */
    private long avail;

    public void setMaxLen(long val) {
        maxLen = val;
    }


    public long getSampleCount() {
        return sampleCount;
    }


    public void setSampleCount(long value) {
        sampleCount = value;
    }

    private int depth;
    private long checksum;
    /**
     * The field bitTag is reached through setTagValue and getTagValue, not through accessors named
     * after the field.
     */
    private long bitTag;
    private long offset;


    public void setTagValue(long val) {
        bitTag = val;
    }


    public long getBase() {
        return base;
    }

    private long resultLen;


    public long getOffset() {
        return offset;
    }


    public void setDataSize(long val) {
        dataSize = val;
    }

    private int codeLen;


    public long getRangeStart() {
        return rangeStart;
    }


    public long getPending() {
        return pending;
    }


    public void setFlagLow(long val) {
        flagLow = val;
    }

    /**
     * flagLow is a full long rather than a boolean, so any value round-trips through setFlagLow
     * and getFlagLow.
     */
    private long flagLow;

    public void setChecksum(long value) {
        checksum = value;
    }


    public long getFlagLow() {
        return flagLow;
    }

    private long extra;


    public void setMode(int val) {
        mode = val;
    }


    public long getStartPos() {
        return startPos;
    }


    public long getRangeEnd() {
        return rangeEnd;
    }


    public long getRangeMin() {
        return rangeMin;
    }


    public void setBase(long value) {
        base = value;
    }


    public long getExtra() {
        return extra;
    }


    public long getBlockSize() {
        return blockSize;
    }


    public void setRangeMin(long val) {
        rangeMin = val;
    }


    public int getPhase() {
        return phase;
    }


    public long getOutLen() {
        return outLen;
    }


    public void setExtra(long value) {
        extra = value;
    }


    public void setShift(long value) {
        shift = value;
    }


    public long getAvail() {
        return avail;
    }


    public long getAux() {
        return aux;
    }


    public void setAux(long value) {
        aux = value;
    }


    public long getDataSize() {
        return dataSize;
    }


    public long getMaxLen() {
        return maxLen;
    }


    public long getShift() {
        return shift;
    }


    public int getDepth() {
        return depth;
    }


    public long getChecksum() {
        return checksum;
    }


    public int getWordCount() {
        return wordCount;
    }


    public void setKind(int value) {
        kind = value;
    }


    public void setAvail(long val) {
        avail = val;
    }


    public long getInputLen() {
        return inputLen;
    }

    public long getLowBound() {
        return lowBound;
    }


    public long getTagValue() {
        return bitTag;
    }


}
