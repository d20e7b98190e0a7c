/*
 * Holds a single byte as a fixed four-byte resource. The parameterless constructor sets it to
 * 0xff, and the array constructor takes it from the first byte of an exactly four-byte payload.
 * write emits the inherited header and then the value padded to four bytes, which matches
 * getDataLength.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.core.exceptions.LoadException;
import app.forms.imaging.layers.PsdResource;

public class ByteValueResource extends PsdResource
{
    private byte value;

    public ByteValueResource()
    {
        value = (byte) 0xff;
    }

    public ByteValueResource(byte[] data)
    {
        // Any other length is rejected; for a four-byte payload, bytes 1 to 3 are read past and
        // dropped.
        if (data.length != 4)
        {
            throw new LoadException(
                    "Invalid iOpa Resource data. Expected length of iOpaResource is 4");
        }
        this.value = data[0];
    }

    @Override
    public final void write(PixelStreamWrapper sw, int platform)
    {
        writeHeader(sw);
        // Only the first slot is filled and the other three stay zero, so the written size equals
        // the 4 that getDataLength reports.
        byte[] abValue = new byte[4];
        abValue[0] = value;
        sw.writeBytes(abValue);
    }

    @Override
    public final int getSignature()
    {
        return 0x3842494D;
    }

    public final byte getValue()
    {
        return value;
    }

    @Override
    public final int getDataLength()
    {
        return 4;
    }

    @Override
    public final int getId()
    {
        return 0x694F7061;
    }

}
