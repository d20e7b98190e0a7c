/*
 * Reads a count-sized array of integer points from a binary reader, two 16-bit values per point
 * with x read before y.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.Point2;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.common.runtime.interop.system.core.ArrayBase;

public class BoxArrayFactory {
    public static Point2[] createArray(int count, BinaryReader streamReader) {
        // The array has exactly count elements, so the loop consumes 2*count 16-bit values and
        // leaves the reader just past them.
        Point2[] points = (Point2[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(Point2.class), count));
        // Each element is filled by copying a freshly read point into it.
        for(int i = 0; i < points.length; ++i) {
            (new Point2(streamReader.readInt16(), streamReader.readInt16())).copyTo(points[i]);
        }
        return points;
    }
}
