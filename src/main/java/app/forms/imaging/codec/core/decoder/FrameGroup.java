/*
 * Holds a group of frames together with head, tail, count and limit positions, a running total,
 * and start and end times. Every field except the array has a plain getter and setter that stores
 * the value without checks.
 */
package app.forms.imaging.codec.core.decoder;

public class FrameGroup {
    private int head;
    private long total;
    /**
     * Fixed at three slots, and there is no setter, so callers fill or read slots in place through
     * getFrames. Nothing here checks head, tail, count or limit against this length.
     */
    private Frame[] frames = new Frame[3];
    private int tail;
    private long startTime;
    private int count;
    private long endTime;
    private int limit;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getTail() {
        return tail;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setTail(int tail) {
        this.tail = tail;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setHead(int head) {
        this.head = head;
    }

    public Frame[] getFrames() {
        return frames;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getHead() {
        return head;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public int getLimit() {
        return limit;
    }
}
