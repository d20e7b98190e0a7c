/*
 * Holds a byte array with int start and end positions and long mark and capacity values, all set
 * and read independently with no bounds check against the array length.
 */
package app.forms.core.imaging.jpeg2000.codestream;

public class DataBuffer2 {

    private int start;
    private int end;
    private byte[] bytes;
    private long mark;
    private long capacity;

    public void setCapacity(long value) {
        capacity = value;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int value) {
        start = value;
    }

    public void setEnd(int value) {
        end = value;
    }

    /**
     * Stores the array reference without copying it.
     */
    public void setBytes(byte[] value) {
        bytes = value;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public long getMark() {
        return mark;
    }

    public long getCapacity() {
        return capacity;
    }

    public void setMark(long value) {
        mark = value;
    }
}
