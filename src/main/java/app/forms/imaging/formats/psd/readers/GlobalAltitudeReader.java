/*
 * Decodes the global altitude resource as one 32-bit integer stored in an IntTag.
 */
package app.forms.imaging.formats.psd.readers;

import app.forms.psd.Visitable.Resource;
import app.forms.core.exceptions.ResolveException;
import app.imaging.psd.internal.engine.core.text.BytesDecoder;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.core.imaging.resources.IntTag;

/// <summary>
/// Global altitude
/// </summary>
public class GlobalAltitudeReader implements BytesDecoder
{
    @Override
    public Resource decode(byte[] data)
    {
        IntTag resource = new IntTag();

        // Only the first 4 bytes are read, so trailing bytes are ignored; shorter data throws
        // before anything is read.
        if (data.length < 4)
        {
            throw new ResolveException("The Global altitude resource data is corrupted.", resource);
        }

        resource.setValue(ByteUtils.readInt(data, 0));

        return resource;
    }

    public int getResourceId()
    {
        return 1049;
    }
}
