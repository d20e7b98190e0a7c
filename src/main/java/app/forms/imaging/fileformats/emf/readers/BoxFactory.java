/*
 * Reads single and arrayed floating-point points from a binary reader, each as two floats in x, y
 * order.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.runtime.system.core.drawing.PointF;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.common.runtime.interop.system.core.ArrayBase;

public class BoxFactory {
    public static PointF create(BinaryReader streamReader) {
        // Java evaluates constructor arguments left to right, so the first float read becomes x
        // and the second y.
        return new PointF(streamReader.readFloat(), streamReader.readFloat());
    }

    public static PointF[] createArray(int count, BinaryReader streamReader) {
        PointF[] points = (PointF[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(PointF.class), count));
        // Each element is filled by copying a freshly read point into it.
        for(int i = 0; i < points.length; ++i) {
            (new PointF(streamReader.readFloat(), streamReader.readFloat())).copyTo(points[i]);
        }
        return points;
    }
}
