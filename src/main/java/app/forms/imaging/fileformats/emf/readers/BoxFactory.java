package app.forms.imaging.fileformats.emf.readers;

import app.forms.runtime.system.core.drawing.PointF;
import app.forms.core.imaging.formats.codecs.reflection.TypeResolver;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.imaging.formats.codecs.utils.ArrayHelper;

public class BoxFactory {
    public static PointF create(BinaryReader streamReader) {
        return new PointF(streamReader.readFloat(), streamReader.readFloat());
    }

    public static PointF[] createArray(int count, BinaryReader streamReader) {
        PointF[] points = (PointF[]) ArrayHelper.unwrap(ArrayHelper.createInstance(TypeResolver.resolve(PointF.class), count));
        // Each element is filled by copying a freshly read point into it.
        for(int i = 0; i < points.length; ++i) {
            (new PointF(streamReader.readFloat(), streamReader.readFloat())).copyTo(points[i]);
        }
        return points;
    }
}
