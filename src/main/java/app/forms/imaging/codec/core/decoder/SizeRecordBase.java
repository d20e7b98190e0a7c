/*
 * Holds a range's start, end and length as independent longs; setters store each value without
 * checking their consistency.
 */
package app.forms.imaging.codec.core.decoder;

public class SizeRecordBase {

    public void setStart(long start) {
        this.start = start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setLength(long length) {
        this.length = length;
    }
    private long start;
    private long end;
    private long length;
}
