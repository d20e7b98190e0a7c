/*
 * Decodes resource type 1044 into a single integer read from the first four bytes; any bytes after
 * the fourth are ignored.
 */
package app.forms.imaging.formats.psd.readers;

import app.forms.core.exceptions.ResolveException;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.psd.internal.engine.core.text.BytesDecoder;
import app.forms.psd.Visitable.Resource;
import app.forms.core.imaging.resources.IntValueField;

public class DocumentIdsDecoder implements BytesDecoder {
    public int getTypeCode() {
        return 1044;
    }

    @Override
    public Resource decode(byte[] data) {
        IntValueField resource = new IntValueField();
        // Fewer than four bytes throws ResolveException with the unfilled resource before any read
        // is attempted.
        if (data.length < 4) {
            throw new ResolveException("The Document specific ids resource data is corrupted.", resource);
        }
        resource.setValue(ByteUtils.readInt(data, 0));
        return resource;
    }
}
