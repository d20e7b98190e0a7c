/*
 * Reads n points from the stream, taking two consecutive 32-bit integers per point, so n points
 * consume 8n bytes. The array comes from ArrayBase with length n, and each element is then
 * overwritten by copying a freshly built Point2 into it.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.Point2;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.common.runtime.interop.system.core.ArrayBase;

public class ArrayReader {
    public static Point2[] readArray(int n, BinaryReader br) {
        Point2[] values = (Point2[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(Point2.class), n));

        // Each element of the new array is filled in place.
        for (int index = 0; index < values.length; ++index) {
            new Point2(br.readInt32(), br.readInt32()).copyTo(values[index]);
        }

        return values;
    }
}
