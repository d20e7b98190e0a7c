/*
 * Decodes a 16-byte resolution record into a RationalPairRecord. The record has two 8-byte halves
 * of the same shape. Each half is an unsigned 32-bit value wrapped in a LongPair, followed by two
 * shorts.
 */
package app.forms.imaging.formats.psd.readers;

import app.forms.psd.Visitable.Resource;
import app.forms.core.exceptions.ResolveException;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.psd.internal.engine.core.text.BytesDecoder;
import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.core.imaging.resources.LongPair;
import app.forms.core.imaging.resources.RationalPairRecord;

/// <summary>
/// ResolutionInfo structure
/// </summary>
public class ResolutionInfoReader implements BytesDecoder
{
    @Override
    public Resource decode(byte[] data)
    {
        RationalPairRecord resource = new RationalPairRecord();

        if (data.length < 16)
        {
            throw new ResolveException("The ResolutionInfo resource data is corrupted.", resource);
        }

        // The unsigned read keeps the full 32-bit range before Conversions.toLong builds the
        // LongPair's input from bytes 0 to 3.
        resource.setFirstRational(new LongPair(Conversions.toLong(ByteUtils.readUnsignedInt(data, 0), 10)));
        resource.setFirstShort(ByteUtils.readShort(data, 4));
        resource.setSecondShort(ByteUtils.readShort(data, 6));

        // The second half repeats the first half's layout 8 bytes later, at offsets 8, 12 and 14;
        // bytes past 16 are ignored.
        resource.setSecondRational(new LongPair(Conversions.toLong(ByteUtils.readUnsignedInt(data, 8), 10)));
        resource.setThirdShort(ByteUtils.readShort(data, 12));
        resource.setFourthShort(ByteUtils.readShort(data, 14));

        return resource;
    }

    public int getResourceId()
    {
        return 1005;
    }
}
