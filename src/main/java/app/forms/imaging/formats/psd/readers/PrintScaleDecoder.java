/*
 * Decodes resource type 1062 as a 2-byte kind followed by three 4-byte floats packed with no
 * padding between them.
 */
package app.forms.imaging.formats.psd.readers;

import app.forms.core.exceptions.ResolveException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.BytesDecoder;
import app.forms.psd.Visitable.Resource;
import app.forms.core.imaging.resources.Vector3Field;

public class PrintScaleDecoder implements BytesDecoder {
    public int getTypeCode() {
        return 1062;
    }

    @Override
    public Resource decode(byte[] data) {
        Vector3Field resource = new Vector3Field();
        // The minimum of 14 bytes is exactly 2 for the kind plus 3 × 4 for the floats; longer
        // input is accepted and the extra bytes are ignored.
        if (data.length < 14) {
            throw new ResolveException("The PrintScale resource data is corrupted.", resource);
        }

        resource.setKind(ByteUtils.readShort(data, 0));
        // The setters follow the offsets as read: X at 2, Y at 6, Z at 10.
        resource.setX(ByteUtils.readFloat(data, 2));
        resource.setY(ByteUtils.readFloat(data, 6));
        resource.setZ(ByteUtils.readFloat(data, 10));
        return resource;
    }
}
