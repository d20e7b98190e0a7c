package app.forms.pdf.headers;

import app.forms.common.runtime.interop.system.core.ByteConverter;

public final class HeaderReader
{
    // runs a few reads and then discards everything.
    public HeaderReader(byte[] inputBytes)
    {
        ByteConverter.readUnsignedInt(inputBytes, 0);
        ByteConverter.readUnsignedInt(inputBytes, 4);
        // The three values read at offsets 0, 4 and 8 are not stored, so an input shorter than 12
        // bytes is what matters here.
        ByteConverter.readUnsignedInt(inputBytes, 8);
    }
}
