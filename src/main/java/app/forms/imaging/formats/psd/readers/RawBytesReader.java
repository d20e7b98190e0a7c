package app.forms.imaging.formats.psd.readers;

import app.forms.psd.Visitable.Resource;
import app.imaging.psd.internal.engine.core.text.BytesDecoder;
import app.forms.core.imaging.resources.ByteArrayField;

/// <summary>
/// Keeps the resource data as raw bytes (ByteArrayField)
/// </summary>
public class RawBytesReader implements BytesDecoder
{
    @Override
    public Resource decode(byte[] data)
    {
        // Any length, including empty, is accepted, and the bytes are handed over without parsing.
        return new ByteArrayField(data);
    }
}
