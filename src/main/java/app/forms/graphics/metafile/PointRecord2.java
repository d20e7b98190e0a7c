/*
 * Reads and writes a payload of one integer point, 8 bytes, kept in origin; readFrom ignores its
 * length argument.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Point;
import java.io.IOException;

/**
 * <p>
 * Base for records whose payload is a single point.
 *
 */
abstract class PointRecord2 extends AbstractRecord {
    Point origin;

    @Override
    protected final int getPayloadSize() {
        return 8;
    }

    @Override
    public final void readFrom(byte[] source, int offset, int length) throws SyncException, IOException {
        origin = EmfMetafileReader.readPointInt(source, offset);
    }

    @Override
    public final int writeTo(byte[] target, int offset) {
        // Returns the offset just past the point, e.g. 8 in gives 16.
        EmfMetafileReader.putPoint(target, offset, origin);
        return offset + 8;
    }

}
