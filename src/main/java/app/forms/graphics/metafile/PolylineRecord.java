/*
 * Parses a record made of a 4-byte origin, a data length, a count, an optional rectangle, the data
 * bytes padded to an even length and optional trailing shorts. It returns how many bytes it
 * consumed.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Point;

final class PolylineRecord extends RecordBase
{

    PolylineRecord()
    {
    }

    final int parse(byte abyte0[], int i, int j)
        throws SyncException
    {
        short word0;
        // The short at offset 2 becomes x and the short at offset 0 becomes y.
        origin = new Point(EmfMetafileReader.readShort(abyte0, i + 2), EmfMetafileReader.readShort(abyte0, i));
        int k = i + 4;
        word0 = EmfMetafileReader.readShort(abyte0, k);
        k += 2;
        int l;
        count = l = EmfMetafileReader.readShort(abyte0, k);
        k += 2;
        // The rectangle is present only when count has the bit worth 2 or the bit worth 4 set.
        if((l & 6) != 0)
        {
            bounds = EmfMetafileReader.readRectangleShort(abyte0, k);
            k += 8;
        }
        data = RecordBase.copyBytes(abyte0, k, word0);
        // skip the data, rounded up to an even length
        k += (word0 + 1) / 2 << 1;
        if(k < j - 1)
        {
            indices = new int[Math.min(word0, (j - k) / 2)];
            for(int m = 0; m < indices.length; m++)
            {
                indices[m] = EmfMetafileReader.readShort(abyte0, k);
                k += 2;
            }

        }
        return k - i;
    }
}
