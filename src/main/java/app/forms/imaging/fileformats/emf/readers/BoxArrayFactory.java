package app.forms.imaging.fileformats.emf.readers;

import app.forms.core.imaging.formats.codecs.drawing.Point;
import app.forms.core.imaging.formats.codecs.reflection.TypeResolver;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.imaging.formats.codecs.utils.ArrayHelper;

public class BoxArrayFactory {
    public static Point[] createArray(int count, BinaryReader streamReader) {
        Point[] points = (Point[]) ArrayHelper.unwrap(ArrayHelper.createInstance(TypeResolver.resolve(Point.class), count));
        // Each element is filled by copying a freshly read point into it.
        for(int i = 0; i < points.length; ++i) {
            (new Point(streamReader.readInt16(), streamReader.readInt16())).copyTo(points[i]);
        }
        return points;
    }
}
