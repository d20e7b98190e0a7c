/*
 * Decodes the global angle resource as a single 32-bit integer held in an IntField.
 */
package app.forms.imaging.formats.psd.readers;

import app.forms.psd.Visitable.Resource;
import app.forms.core.exceptions.ResolveException;
import app.imaging.psd.internal.engine.core.text.BytesDecoder;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.core.imaging.resources.IntField;

/// <summary>
/// Global Angle
/// </summary>
public class GlobalAngleReader implements BytesDecoder
{
    @Override
    public Resource decode(byte[] data)
    {
        IntField resource = new IntField();

        // The integer at offset 0 needs 4 bytes; extra bytes after it are accepted and ignored,
        // and shorter input throws with the unset field attached.
        if (data.length < 4)
        {
            throw new ResolveException("The Global angle resource data is corrupted.", resource);
        }

        resource.setValue(ByteUtils.readInt(data, 0));

        return resource;
    }

    public int getResourceId()
    {
        return 1037;
    }
}
