/*
 * Base for records whose 16-byte payload is one int rectangle, read and written through
 * EmfMetafileReader. Subclasses supply the record type and playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Rectangle;
import java.io.IOException;

abstract class RectRecord2 extends AbstractRecord {
    @Override
    protected int getPayloadSize() {
        return 16;
    }

    @Override
    public void readFrom(byte[] src, int start, int length) throws SyncException, IOException {
        rect = EmfMetafileReader.readRectangleInt(src, start);
    }

    @Override
    public int writeTo(byte[] sink, int outOffset) {
        EmfMetafileReader.putRectangleInt(sink, outOffset, rect);
        // Advances by the fixed 16-byte payload.
        return outOffset + 16;
    }

    Rectangle rect;
}
