/*
 * Decodes the layer state resource from a 16-bit value at offset 0 into a WordTag.
 */
package app.forms.imaging.formats.psd.readers;

import app.forms.psd.Visitable.Resource;
import app.forms.core.exceptions.ResolveException;
import app.imaging.psd.internal.engine.core.text.BytesDecoder;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.core.imaging.resources.WordTag;

/// <summary>
/// Layer state, stored as a 16-bit integer
/// </summary>
public class LayerStateReader implements BytesDecoder
{
    @Override
    public Resource decode(byte[] data)
    {
        WordTag resource = new WordTag();

        // Two bytes suffice for the short; trailing bytes are ignored, and anything shorter throws
        // with the unset tag.
        if (data.length < 2)
        {
            throw new ResolveException("The Layer state resource data is corrupted.", resource);
        }

        resource.setValue(ByteUtils.readShort(data, 0));

        return resource;
    }

    public int getResourceId()
    {
        return 1024;
    }
}
