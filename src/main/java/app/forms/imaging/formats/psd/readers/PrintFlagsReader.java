/*
 * Decodes the print flags resource from a fixed 10-byte layout into a HeaderRecord: a short, a
 * flag byte, one ignored byte, an int and a final short.
 */
package app.forms.imaging.formats.psd.readers;

import app.forms.psd.Visitable.Resource;
import app.forms.core.exceptions.ResolveException;
import app.imaging.psd.internal.engine.core.text.BytesDecoder;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.core.imaging.resources.HeaderRecord;

/// <summary>
/// PrintFlags resource
/// </summary>
public class PrintFlagsReader implements BytesDecoder
{
    @Override
    public Resource decode(byte[] data)
    {
        HeaderRecord resource = new HeaderRecord();

        // 2, 1, 1 (skipped), 4 and 2 bytes
        if (data.length < 10)
        {
            throw new ResolveException("The PrintFlags resource data is corrupted.", resource);
        }

        resource.setFirstWord(ByteUtils.readShort(data, 0));
        resource.setFlag(data[2]);
        // Starts at offset 4 because byte 3 is not read; the trailing short then occupies offsets
        // 8 and 9.
        resource.setCount(ByteUtils.readInt(data, 4));
        resource.setLastWord(ByteUtils.readShort(data, 8));

        return resource;
    }

    public int getResourceId()
    {
        return 10000;
    }
}
