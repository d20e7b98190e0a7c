/*
 * Decodes resource type 1016 by requiring at least 112 bytes, then keeping the whole array
 * unparsed as the resource buffer.
 */
package app.forms.imaging.formats.psd.readers;

import app.forms.core.exceptions.ResolveException;
import app.imaging.psd.internal.engine.core.text.BytesDecoder;
import app.forms.psd.Visitable.Resource;
import app.forms.core.imaging.resources.BufferField;

public class ColorTransferDecoder implements BytesDecoder {
    public int getTypeCode() {
        return 1016;
    }

    @Override
    public Resource decode(byte[] data) {
        BufferField resource = new BufferField();
        // Shorter input throws ResolveException carrying the not-yet-filled resource; longer input
        // is accepted as is.
        if (data.length < 112) {
            throw new ResolveException("The Color transfer functions resource data is corrupted.", resource);
        }
        resource.setBuffer(data);
        return resource;
    }
}
