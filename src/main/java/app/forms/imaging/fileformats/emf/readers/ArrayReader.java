package app.forms.imaging.fileformats.emf.readers;

import app.forms.imaging.fileformats.emf.geometry.Point;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.imaging.fileformats.emf.operators.Operators;
import app.forms.runtime.core.system.ArrayUtils;

public class ArrayReader {
    public static Point[] readArray(int n, BinaryReader br) {
        Point[] values = (Point[]) ArrayUtils.castArray(ArrayUtils.newArray(Operators.typeOf(Point.class), n));

        // Each element of the new array is filled in place.
        for (int index = 0; index < values.length; ++index) {
            new Point(br.readInt32(), br.readInt32()).copyTo(values[index]);
        }

        return values;
    }
}
