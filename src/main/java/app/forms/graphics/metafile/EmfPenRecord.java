package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Color;
import java.awt.Point;

/**
 * Record of 16 bytes: an 8-byte point, a 4-byte RGB color and a 4-byte value kept as read.
 */
final class EmfPenRecord extends AbstractRecord {
    private Point origin;
    private Color color;
    private int extraValue;

    @Override
    public final int getRecordType() {
        return 53;
    }

    @Override
    protected final int getRecordSize() {
        return 16;
    }

    @Override
    public final void readFrom(byte[] data, int startIndex, int size) throws SyncException {
        origin = BinaryReader.readPointInt(data, startIndex);
        startIndex+=8;

        color = BinaryReader.readRgbColor(data, startIndex);
        startIndex+=4;

        extraValue = BinaryReader.readInt(data, startIndex);
        startIndex+=4;
    }

    @Override
    public final int writeTo(byte[] buffer, int startIndex) {
        BinaryReader.putPoint(buffer, startIndex, origin);
        startIndex+=8;

        BinaryReader.putRgbColor(buffer, startIndex, color);
        startIndex+=4;

        BinaryReader.putInt(buffer, startIndex, extraValue);
        startIndex+=4;

        return startIndex;
    }
}
