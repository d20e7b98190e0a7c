/*
 * Abstract base for records whose data is a single 4-byte value made of two 16-bit halves, kept in
 * point. read builds it from the two shorts, write puts it back, and clone makes a new instance of
 * the runtime subclass.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import app.core.lib.engine.exceptions.XmpException;
import app.engine.core.pdf.io.FileIO;
import java.io.IOException;

abstract class PointRecord4 extends Record {

    @Override
    public final void read(byte[] b, int offset, int size) throws SyncException, IOException {
        // The short at offset + 2 is passed as the first constructor argument and the one at
        // offset as the second.
        this.point = new FileIO(EmfMetafileReader.readShort(b, offset + 2), EmfMetafileReader.readShort(b, offset));
    }

    @Override
    protected final int getDataSize() {
        return 4;
    }

    FileIO point;

    @Override
    protected Object clone() {
        PointRecord4 clone;

        try {
            // The subclass needs a public no-argument constructor; any failure is rethrown as an
            // XmpException carrying the message.
            clone = (PointRecord4) getClass().newInstance();
        } catch (Exception e) {
            throw new XmpException(e.getMessage());
        }

        // The copy gets point.clone() rather than the same reference.
        clone.point = (FileIO) point.clone();
        return clone;
    }

    @Override
    public final int write(byte[] b, int offset) {
        EmfMetafileReader.putSizeShort(b, offset, point);
        // Always advances exactly 4 bytes, matching getDataSize.
        return offset + 4;
    }
}
