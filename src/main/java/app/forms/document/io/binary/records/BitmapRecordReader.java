/*
 * Parses one comment record made of a bounds rectangle, a 32-bit character count and that many
 * UTF-16 characters, and fills a new BitmapRecord attached to the given parent.
 */
package app.forms.document.io.binary.records;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.graphics.metafile.core.codec.RectCodec;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.BitmapRecord;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes.Frame2;

public final class BitmapRecordReader {

    public static BitmapRecord readBitmap(Frame2 parent, BinaryReader reader, int e, long identifier) {
        var msRecord = new BitmapRecord(parent);
        msRecord.setValue(e);
        msRecord.setBounds(RectCodec.readRect(reader));
        msRecord.setCount(reader.readInt32());
        // the count is in UTF-16 characters, two bytes each
        int charCount = msRecord.getCount();
        // Rejects a negative count or one whose byte length exceeds the whole stream. The long
        // shift keeps the check exact: a count of 0x40000000 gives 2147483648 bytes here, where an
        // int shift would overflow to a negative value.
        if (charCount < 0 || ((long) charCount << 1) > reader.getBaseStream().getLength()) {
            throw new ArgumentOutOfRangeException("Count");
        }
        // Consuming 2*count bytes (10 bytes for a count of 5) leaves the reader just past the
        // record's text.
        var filler2 = reader.readBytes(charCount << 1);
        Encoding.getUnicodeEncoding().getString(filler2);
        return msRecord;
    }
}
