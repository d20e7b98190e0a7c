/*
 * Base for records whose whole payload is one point stored as two 16-bit values, with subclasses
 * adding getRecordType and render.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import app.core.lib.engine.exceptions.XmpException;
import java.awt.Point;
import java.io.IOException;

abstract class EmfPointRecordBase extends Record {
    Point point;

    @Override
    public final void read(byte[] data, int startIndex, int size) throws SyncException, IOException {
        // stored as y first, then x
        int x = EmfMetafileReader.readShort(data, startIndex + 2);
        int y = EmfMetafileReader.readShort(data, startIndex);

        point = new Point(x, y);
    }

    @Override
    protected final int getDataSize() {
        return 4;
    }

    @Override
    protected Object clone() {
        EmfPointRecordBase result;

        try {
            // Needs every subclass to have a no-argument constructor reachable from here; any
            // failure is rethrown as XmpException with its message.
            result = (EmfPointRecordBase)getClass().newInstance();
        } catch(Exception e) {
            throw new XmpException(e.getMessage());
        }

        result.point = (Point)this.point.clone();
        return result;
    }

    @Override
    public final int write(byte[] buffer, int startIndex) {
        // Coordinates are cut to 16 bits, so values outside -32768 to 32767 wrap; for example x =
        // 40000 is written as -25536.
        EmfMetafileReader.putShort(buffer, startIndex, (short) point.y);
        startIndex+=2;

        EmfMetafileReader.putShort(buffer, startIndex, (short) point.x);
        startIndex+=2;

        return startIndex;
    }
}
