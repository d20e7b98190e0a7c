/*
 * Converts 64-element short blocks to and from an 8-value form that keeps only every eighth entry.
 * It also has helpers to copy into a longer buffer and to drop trailing zeros.
 */
package app.forms.lib.imaging.core.common.decoding;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.shared.lib.graphics.internal.core.arrays.ArrayUtils;
import app.core.lib.engine.exceptions.XmpException;

public final class ShortPacking
{
    public static boolean packShorts(short[] data, short[][] result)
    {
        // Clearing first means null data or a wrong length leaves result[0] null. A later false
        // return from the loop leaves the partly filled array there.
        result[0] = null;

        if (data == null)
        {
            throw new ArgumentNullException("data");
        }

        if (data.length != 64)
        {
            return false;
        }

        result[0] = new short[8];
        
        for (int index = 0; index < 64; index++)
        {
            // Indices 0, 8, ..., 56 go to slots 0 to 7; any nonzero value elsewhere makes the
            // block unpackable.
            if ((index & 0x7) == 0)
            {
                result[0][index >> 3] = data[index];
            }
            else if (data[index] != 0)
            {
                return false;
            }
        }

        return true;
    }

    public static void unpackShorts(short[] data, int longShorts, short[] longShortsData)
    {
        if (data == null)
        {
            throw new ArgumentNullException("data");
        }
        
        if (data.length > longShorts)
        {
            throw new XmpException("Data length is greater than unpacked length");
        }

        // Elements of longShortsData past data.length keep their old values.
        System.arraycopy(data, 0, longShortsData, 0, data.length);
    }

    public static boolean spreadShorts(short[] packedData, short[] ipred)
    {
        if (packedData == null)
        {
            throw new ArgumentNullException("packedData");
        }
        
        if (packedData.length != 8)
        {
            return false;
        }

        for (int index = 0; index < packedData.length; index++)
        {
            // Slot i goes to index i * 8, reversing packShorts; the other positions of ipred are
            // left as they were.
            ipred[index << 3] = packedData[index];
        }

        return true;
    }

    public static short[] trimShorts(short[] data)
    {
        if (data == null)
        {
            throw new ArgumentNullException("data");
        }

        short[] result = ArrayUtils.EMPTY_SHORTS;

        if (data.length < 2)
        {
            if (data.length == 1)
            {
                result = new short[] { data[0] };
            }

            return result;
        }

        int elementCount = data.length - 1;
        int trimCount = 0;

        // Stops at index 0, so the first element is never trimmed: {3, 0, 5, 0, 0} becomes {3, 0,
        // 5}, and {0, 0} becomes {0}.
        while (elementCount != 0 && data[elementCount] == 0)
        {
            trimCount++;
            elementCount--;
        }

        result = new short[data.length - trimCount];

        System.arraycopy(data, 0, result, 0, result.length);

        return result;
    }
}
