/*
 * Holds the fields shared by text records: an anchor point, an optional bounding rectangle, option
 * flags, per-character values, the string and its encoded bytes. Subclasses fill these while
 * parsing or constructing and read them back when writing. copyRange lifts a byte slice out of a
 * record buffer.
 */
package app.forms.core.imaging.metafile.wmf.gdi;

import app.forms.media.imaging.core.errors.ImagingException;
import java.awt.Point;
import java.awt.Rectangle;

public abstract class BaseRecord {
    Point location;
    Rectangle bounds;
    int flags;
    int[] indices;
    String text = null;
    byte[] data = null;

    /**
     * Rejects null data, a negative start or size, and ranges past the end before copying.
     * Comparing start with data.length - size avoids overflowing start + size; with length 10,
     * start 8 and size 3, the range fails because 8 > 7.
     */
    public static byte[] copyRange(byte[] data, int start, int size) throws ImagingException {
        if (data == null || size < 0 || start < 0 || start > data.length - size) {
            throw new IndexOutOfBoundsException("Range [" + start + ", " + start + " + " + size + ") is outside the record data.");
        }
        int offset = 0;
        byte[] result = new byte[size];
        int i = offset;
        int j = start;
        while (i < size) {
            result[i] = data[j];
            i++;
            j++;
        }
        return result;
    }
    public void setData(byte[] data) {
        this.data = data;
    }

    public Point getLocation() {
        return this.location;
    }

    public void setLocation(Point location) {
        this.location = location;
    }

    public String getText() {
        return this.text;
    }

    public int getFlags() {
        return this.flags;
    }

    public int[] getIndices() {
        return this.indices;
    }

    public byte[] getData() {
        return this.data;
    }

    public Rectangle getBounds() {
        return this.bounds;
    }
}
