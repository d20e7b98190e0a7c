package app.forms.imaging.fileformats.emf.readers;

import app.forms.imaging.fileformats.emf.geometry.Rectangle;
import app.forms.imaging.fileformats.emf.geometry.RectangleF;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.imaging.fileformats.emf.operators.Operators;
import app.forms.runtime.core.system.ArrayUtils;

public class RecordArrayReader {
    public static Rectangle[] readRecordArray(int n, BinaryReader br) {
        Rectangle[] values = (Rectangle[]) ArrayUtils.castArray(ArrayUtils.newArray(Operators.typeOf(Rectangle.class), n));

        // Each element of the new array is filled in place.
        for (int index = 0; index < values.length; ++index) {
            new Rectangle(br.readInt16(), br.readInt16(), br.readInt16(), br.readInt16()).copyTo(values[index]);
        }

        return values;
    }

    public static RectangleF readFloatRect(BinaryReader br) {
        return new RectangleF(br.readInt16(), br.readInt16(), br.readInt16(), br.readInt16());
    }
}
