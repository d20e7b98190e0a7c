/*
 * Decodes the grid and guides resource into an IndexTableValue. The data is a 16-byte header of
 * four integers followed by fixed 5-byte guide records. The header's fourth integer must match the
 * record count exactly. Each record becomes an IndexedKind holding a scaled position and a
 * one-byte kind.
 */
package app.forms.imaging.formats.psd.readers;

import app.forms.psd.Visitable.Resource;
import app.forms.core.exceptions.ResolveException;
import app.imaging.psd.internal.engine.core.text.BytesDecoder;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.core.imaging.resources.IndexTableValue;
import app.forms.core.imaging.resources.IndexedKind;

public class GridGuidesReader implements BytesDecoder
{
    @Override
    public Resource decode(byte[] data)
    {
        IndexTableValue resource = new IndexTableValue();

        // We should have at least 4 32-bit numbers (16 bytes); the fourth one is the guide count
        if (data.length < 16)
        {
            throw new ResolveException("The grid and guides resource data is corrupted.", resource);
        }

        resource.setVersion(ByteUtils.readInt(data, 0));
        resource.setCapacity(ByteUtils.readInt(data, 4));
        resource.setLimit(ByteUtils.readInt(data, 8));
        int count = ByteUtils.readInt(data, 12);

        // Each guide takes exactly 5 bytes after the header
        if (data.length - 16L != count * 5L)
        {
            throw new ResolveException("Cannot retrieve guides data. The guides count is incorrect.", resource);
        }

        IndexedKind[] guides = new IndexedKind[count];

        for (int i = 0; i < count; i++)
        {
            IndexedKind line = new IndexedKind();
            int init = (16 + 5 * i);
            int location = ByteUtils.readInt(data, init);
            //The location value is 32 times actual pixel
            line.setIndex(location / 32);
            line.setKind(data[init + 4]);
            guides[i] = line;
        }

        resource.setEntries(guides);

        return resource;
    }

    public int getResourceId()
    {
        return 1032;
    }
}
