/*
 * Decodes the transparency index as a single 16-bit value into a ShortTag.
 */
package app.forms.imaging.formats.psd.readers;

import app.forms.psd.Visitable.Resource;
import app.forms.core.exceptions.ResolveException;
import app.imaging.psd.internal.engine.core.text.BytesDecoder;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.core.imaging.resources.ShortTag;

/// <summary>
/// Transparency index
/// </summary>
public class TransparencyIndexReader implements BytesDecoder
{
    @Override
    public Resource decode(byte[] data)
    {
        ShortTag resource = new ShortTag();

        // Unlike the other fixed-size readers, this one requires exactly 2 bytes; both shorter and
        // longer data throw.
        if (data.length != 2)
        {
            throw new ResolveException("The transparency index resource is corrupted.", resource);
        }

        resource.setValue(ByteUtils.readShort(data, 0));

        return resource;
    }

    public int getResourceId()
    {
        return 1047;
    }
}
