/*
 * Validates the color halftoning resource by size only and keeps its bytes undecoded in a
 * BytesValue. Input shorter than 72 bytes throws a ResolveException carrying the empty resource,
 * and longer input is accepted whole.
 */
package app.forms.imaging.formats.psd.readers;

import app.forms.psd.Visitable.Resource;
import app.forms.core.exceptions.ResolveException;
import app.imaging.psd.internal.engine.core.text.BytesDecoder;
import app.forms.core.imaging.resources.BytesValue;

/// <summary>
/// Color halftoning information.
/// </summary>
public class ColorHalftoneReader implements BytesDecoder
{
    @Override
    public Resource decode(byte[] data)
    {
        BytesValue resource = new BytesValue();

        if (data.length < 72)
        {
            throw new ResolveException("The Color halfrone information resource data is corrupted.", resource);
        }

        resource.setBytes(data);

        return resource;
    }

    public int getResourceId()
    {
        return 1013;
    }
}
