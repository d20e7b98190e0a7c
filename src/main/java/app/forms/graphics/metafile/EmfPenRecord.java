/*
 * Round-trips a 16-byte payload: a point in 8 bytes, an RGB color in 4 bytes and extraValue in 4
 * bytes. readFrom and writeTo use the same order and offsets, and playback is left to
 * AbstractRecord.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Color;
import java.awt.Point;

final class EmfPenRecord extends AbstractRecord {
    private Point origin;
    private Color color;
    private int extraValue;

    @Override
    public final int getRecordType() {
        return 53;
    }

    @Override
    protected final int getPayloadSize() {
        return 16;
    }

    @Override
    public final void readFrom(byte[] data, int startIndex, int size) throws SyncException {
        origin = EmfMetafileReader.readPointInt(data, startIndex);
        startIndex+=8;

        color = EmfMetafileReader.readRgbColor(data, startIndex);
        startIndex+=4;

        extraValue = EmfMetafileReader.readInt(data, startIndex);
        startIndex+=4;
    }

    @Override
    public final int writeTo(byte[] buffer, int startIndex) {
        EmfMetafileReader.putPoint(buffer, startIndex, origin);
        startIndex+=8;

        EmfMetafileReader.putRgbColor(buffer, startIndex, color);
        startIndex+=4;

        EmfMetafileReader.putInt(buffer, startIndex, extraValue);
        startIndex+=4;

        return startIndex;
    }
}
