/*
 * Reads one header block and checks its two fixed leading values, throwing
 * ArgumentOutOfRangeException on either mismatch. It then reads the size field, skips a fixed
 * sequence of integer and transform fields, and consumes any bytes left inside the declared size.
 * That leaves the stream at the end of the block.
 */
package app.forms.graphics.metafile.core.codec;

import app.forms.port.system.core.io.BinaryReader;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.core.records.EmptyRecord;

public final class HeaderBlockReader {
    public static EmptyRecord readHeaderBlock(BinaryReader input) {
        // The block is taken to begin 8 bytes before the current position, so the caller must
        // already have read those 8 bytes; the declared size is measured from this start.
        long start = input.getBaseStream().getPosition() - 8L;
        EmptyRecord rec = new EmptyRecord();
        int header = input.readInt32();
        if (header != 1347637059) {
            throw new ArgumentOutOfRangeException("value");
        } else {
            header = input.readInt32();
            if (header != 1024) {
                throw new ArgumentOutOfRangeException("value");
            } else {
                int size = input.readInt32();
                input.readInt32();
                TransformCodec.readTransform(input);
                input.readInt32();
                input.readInt32();
                input.readInt32();
                // remaining bytes of the block
                header = (int) (size - (input.getBaseStream().getPosition() - start));
                if (header > 0) {
                    byte[] userData = input.readBytes(header);
                    Encoding.getUnicodeEncoding().getString(userData);
                }

                return rec;
            }
        }
    }
}
