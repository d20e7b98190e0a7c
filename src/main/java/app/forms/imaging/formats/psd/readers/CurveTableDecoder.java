/*
 * Decodes resource type 1069 as a 2-byte count followed by that many 4-byte integers, returned in
 * an IntArrayField.
 */
package app.forms.imaging.formats.psd.readers;

import app.forms.core.exceptions.ResolveException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.BytesDecoder;
import app.forms.psd.Visitable.Resource;
import app.forms.core.imaging.resources.IntArrayField;

public class CurveTableDecoder implements BytesDecoder {
    public int getTypeCode() {
        return 1069;
    }

    @Override
    public Resource decode(byte[] data) {
        IntArrayField resource = new IntArrayField();
        if (data.length < 2) {
            throw new ResolveException("The Curve table resource data is corrupted.", resource);
        }
        resource.setCount(ByteUtils.readShort(data, 0));
        // The 4L makes the size product a long, so a large count cannot overflow int; for example,
        // count 3 needs at least 2 + 12 = 14 bytes. A negative count also fails here.
        if (resource.getCount() < 0 || data.length < 2 + resource.getCount() * 4L) {
            throw new ResolveException("The Curve table resource data is corrupted.", resource);
        }
        resource.setValues(new int[resource.getCount()]);
        for (int i = 0; i < resource.getCount(); ++i) {
            // Value i starts at byte 2 + 4i, just past the count, so value 0 is at 2 and value 1
            // at 6.
            resource.getValues()[i] = ByteUtils.readInt(data, i * 4 + 2);
        }
        return resource;
    }
}
