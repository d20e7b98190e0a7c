/*
 * Builds a point-array element. A byte-2 repeat reads its name, a byte-1 repeat reads a counted
 * list of points, other bytes are ignored, and onBegin is not supported. On completion the element
 * takes the buffer's text style, the matrix inside the buffer's MatrixHolder (the holder
 * ActionHandler.onComplete stores) and a record of the buffer's pen, and is then merged into the
 * context config.
 */
package app.forms.core.drawing.metafile.reader.handlers;

import app.forms.core.media.model.EncodingSourceBase;
import app.forms.imaging.drawing.FloatPoint;
import app.library.core.engine.components.impl.types.TypeContext;
import app.forms.imaging.formats.cmx.decoding.DecodeCallback;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.core.internal.common.helpers.UnitAwareReader;
import app.forms.runtime.compat.system.text.Encoding;

public class PointArrayHandler
        implements DecodeCallback<EncodingSourceBase> {
    @Override
    public final void onRepeat(TypeContext typeContext, EncodingSourceBase elementGroup, byte b, int i) {
        UnitAwareReader unitAwareReader = typeContext.getFactory();
        if (b != 1) {
            if (b != 2) {
                return;
            }
            // Name is stored as UTF-16, two bytes per character
            int uInt32 = (int) unitAwareReader.readUInt32();
            elementGroup.setName(Encoding.getUnicodeEncoding().getString(unitAwareReader.readBytes(uInt32 << 1)));
            return;
        }
        // The mask gives a count from 0 to 65535. For 3 points the handle seeks by 6 with origin
        // 1, then six values are read, two per point.
        int uInt16 = unitAwareReader.readUInt16() & 65535;
        typeContext.getHandle().seek(uInt16 << 1, 1);
        FloatPoint[] floatPointArr = new FloatPoint[uInt16];
        // The array is attached before the loop fills it, so the element holds the same array
        // whose slots are filled below.
        elementGroup.setChildren(floatPointArr);
        for (int i2 = 0; i2 < uInt16; i2++) {
            floatPointArr[i2] = new FloatPoint(unitAwareReader.readValue(), unitAwareReader.readValue());
        }
    }

    @Override
    public final void onBegin(TypeContext typeContext, EncodingSourceBase elementGroup) {
        throw new NotSupportedException();
    }

    @Override
    public final void onComplete(TypeContext typeContext, EncodingSourceBase elementGroup, int i) {
        elementGroup.setOptions(typeContext.getBuffer().getTextStyle());
        elementGroup.setRoot(typeContext.getBuffer().getMatrix().getMatrix());
        elementGroup.setDelegate(typeContext.getBuffer().getPen().toRecord());
        typeContext.getConfig().mergeNode(elementGroup);
    }
}
