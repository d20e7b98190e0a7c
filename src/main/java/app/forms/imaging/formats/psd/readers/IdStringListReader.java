/*
 * Decodes a table of entries into the parallel keys, values and names arrays of a StringPairTable.
 * Each entry is two 32-bit integers followed by a Unicode string. A leading count drives the loop,
 * and one offset advances through the data entry by entry.
 */
package app.forms.imaging.formats.psd.readers;

import app.forms.psd.Visitable.Resource;
import app.forms.core.exceptions.ResolveException;
import app.imaging.psd.internal.engine.core.text.BytesDecoder;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.core.imaging.resources.StringPairTable;

/// <summary>
/// List of entries made of two integers and a string each
/// </summary>
public class IdStringListReader implements BytesDecoder
{
    @Override
    public Resource decode(byte[] data)
    {
        StringPairTable resource = new StringPairTable();

        resource.setCount(ByteUtils.readInt(data, 0));

        // Each entry takes at least two 32-bit integers (8 bytes) after the count
        if (resource.getCount() > (data.length - 4) / 8)
        {
            throw new ResolveException("The entry count overflows the resource data size.", resource);
        }

        // With a count of zero or less the arrays stay unset and the loop below does not run.
        if (resource.getCount() > 0)
        {
            // allocate space
            resource.setKeys(new int[resource.getCount()]);
            resource.setValues(new int[resource.getCount()]);
            resource.setNames(new String[resource.getCount()]);
        }

        int offset = 4;

        for (int i = 0; i < resource.getCount(); i++)
        {
            resource.getKeys()[i] = ByteUtils.readInt(data, offset);
            offset += 4;

            resource.getValues()[i] = ByteUtils.readInt(data, offset);
            offset += 4;

            resource.getNames()[i] = PsdIo.decodeUnicodeAt(data, offset);
            // Moves past the name by the length PsdIo reports for it, so the next entry starts
            // right after it.
            offset += PsdIo.unicodeLength(resource.getNames()[i]);
        }

        return resource;
    }

    public int getResourceId()
    {
        return 1054;
    }
}
