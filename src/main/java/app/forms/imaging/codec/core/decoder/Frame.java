/*
 * Holds one frame's values as a mutable bean: mode, priority, tag, timestamp, duration, index,
 * count, gain and a list of Precinct handlers. Each field has a plain getter and setter with no
 * checks, so any value, including negatives or null, is stored as given. Numeric fields start at
 * zero and the handler list starts at null until setHandlers runs.
 */
package app.forms.imaging.codec.core.decoder;

import app.forms.core.collections.ResizableList;
import app.forms.core.imaging.jpeg2000.codestream.Precinct;

public class Frame {
    private int mode;
    private int priority;
    private int tag;
    private long timestamp;
    private int index;
    private int count;
    private float gain;
    /**
     * Stored by reference: setHandlers keeps the caller's list object, so later changes made
     * through getHandlers are seen by every holder of that list.
     */
    private ResizableList<Precinct> handlers;
    private long duration;

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public int getMode() {
        return mode;
    }

    public void setGain(float gain) {
        this.gain = gain;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setHandlers(ResizableList<Precinct> handlers) {
        this.handlers = handlers;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPriority() {
        return priority;
    }

    public float getGain() {
        return gain;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getIndex() {
        return index;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getDuration() {
        return duration;
    }

    public ResizableList<Precinct> getHandlers() {
        return handlers;
    }

    public int getTag() {
        return tag;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
