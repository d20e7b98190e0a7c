/*
 * Holds per-glyph metrics read from a DataReader: i full Point2 entries followed by i2 - i bare
 * short values. i2 must be at least i, or the short array cannot be created.
 */
package app.forms.core.rendering.base.fonts;

import app.forms.common.runtime.interop.system.core.ArrayBase;

public class MetricsTable {
    private short[] extras;
    private Point2[] entries;

    MetricsTable(app.forms.engine.drawing.impl.util.DataReader dataReader, int i, int i2) {
        this.entries = (Point2[]) app.forms.common.runtime.interop.system.core.ArrayBase.getInnerArray(app.forms.common.runtime.interop.system.core.ArrayBase.newArray(app.forms.core.common.lang.base.types.Conversions.getTypeInfo(Point2.class), i));
        int i3 = 0;
        while (true) {
            Point2[] point2Arr = this.entries;
            if (i3 >= point2Arr.length) {
                break;
            }
            point2Arr[i3] = new Point2(dataReader);
            i3++;
        }
        this.extras = new short[i2 - i];
        int i4 = 0;
        while (true) {
            short[] sArr = this.extras;
            if (i4 < sArr.length) {
                sArr[i4] = dataReader.readShort();
                i4++;
            } else {
                return;
            }
        }
    }

    public Point2 getEntry(int i) {
        short i1;
        Point2 pointCopy;
        if (i < this.entries.length) {
            return this.entries[i];
        }
        // entries past the table reuse the last position with an extra value
        Point2[] point2Arr = this.entries;
        // Indices past the full entries need at least one entry. Example with 3 entries and 2
        // extras: getEntry(4) returns the last entry's position with extras[1], and getEntry(7)
        // returns that position with 0.
        Point2 point2Copy = point2Arr[point2Arr.length - 1].copy();
        if (i - this.entries.length < this.extras.length) {
            short[] sArr = this.extras;
            i1 = sArr[i - this.entries.length];
            pointCopy = point2Copy;
        } else {
            i1 = 0;
            pointCopy = point2Copy;
        }
        return new Point2(pointCopy.position, i1);
    }
}
