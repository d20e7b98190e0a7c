/*
 * Serialises a record made of a 16-byte integer rectangle, a 4-byte region-size field and a
 * region. On write the size field is computed from the region; on read it is skipped and the
 * region parses itself from offset 20.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Rectangle;
import java.io.IOException;

/**
 * <p>
 * Base for records holding a bounding rectangle followed by a size-prefixed region.
 *
 */
abstract class BoundedRegionRecord extends AbstractRecord {
    private Rectangle bounds;
    RectRegion bitmap;

    @Override
    protected final int getPayloadSize() {
        // Requires bitmap to be set; e.g. a region reporting 32 bytes gives 16 + 4 + 32 = 52.
        return 4 * 4 + 4 + bitmap.doWork();
    }

    @Override
    public final void readFrom(byte[] buffer, int offset, int size) throws SyncException, IOException {
        bounds = EmfMetafileReader.readRectangleInt(buffer, offset);
        bitmap = new RectRegion();
        bitmap.read(buffer, offset + 4 * 4 + 4);
    }

    @Override
    public final int writeTo(byte[] target, int offset) {
        EmfMetafileReader.putRectangleInt(target, offset, bounds);
        offset += 4 * 4;
        EmfMetafileReader.putInt(target, offset, bitmap.doWork());
        offset += 4;
        return bitmap.write(target, offset);
    }
}
