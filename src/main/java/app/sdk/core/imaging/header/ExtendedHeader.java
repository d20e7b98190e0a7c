/*
 * Parses the same byte layout as PrimaryHeader and, when the array holds at least 124 bytes, also
 * reads four unsigned 32-bit values at offsets 108, 112, 116 and 120.
 */
package app.sdk.core.imaging.header;

import app.forms.common.runtime.interop.system.core.ByteConverter;

// Extended header with four more unsigned values read from offset 108 on
public class ExtendedHeader extends PrimaryHeader
{
    private long createdAt;
    private long modifiedAt;
    private long accessedAt;
    private long expiresAt;

    public ExtendedHeader()
    {
    }

    public ExtendedHeader(byte[] data)
    {
        super(data);
        // The last value starts at 120 and spans four bytes, so any shorter array leaves all four
        // values at zero.
        if (data.length < 124) return;
        createdAt = ByteConverter.readUnsignedInt(data, 108);
        modifiedAt = ByteConverter.readUnsignedInt(data, 112);
        accessedAt = ByteConverter.readUnsignedInt(data, 116);
        expiresAt = ByteConverter.readUnsignedInt(data, 120);
    }
    
}
