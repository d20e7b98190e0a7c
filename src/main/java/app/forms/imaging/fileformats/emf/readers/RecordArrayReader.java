package app.forms.imaging.fileformats.emf.readers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.Rect2;
import app.forms.runtime.system.core.drawing.FloatRect;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.runtime.core.system.ArrayUtils;
import app.forms.common.runtime.interop.system.core.ArrayBase;

public class RecordArrayReader {
    public static Rect2[] readRecordArray(int n, BinaryReader br) {
        Rect2[] values = (Rect2[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(Rect2.class), n));

        // Each element of the new array is filled in place.
        for (int index = 0; index < values.length; ++index) {
            new Rect2(br.readInt16(), br.readInt16(), br.readInt16(), br.readInt16()).copyTo(values[index]);
        }

        return values;
    }

    public static FloatRect readHeader(BinaryReader br) {
        return new FloatRect(br.readInt16(), br.readInt16(), br.readInt16(), br.readInt16());
    }
}
