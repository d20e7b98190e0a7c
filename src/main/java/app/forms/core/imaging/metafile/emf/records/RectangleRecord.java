package app.forms.core.imaging.metafile.emf.records;

import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;
import java.awt.Rectangle;
import java.io.IOException;

/**
 * Base for records whose body is a single 16-byte bounding rectangle.
 */
public abstract class RectangleRecord
        extends Box {
    protected Rectangle bounds;

    /**
     * Writes the 16-byte rectangle and returns the offset just past it; subclasses adding fields
     * must override both this and getPayloadSize.
     */
    @Override
    public int readChunk(byte[] data, int offset) {
        ByteCodec.putRectInts(data, offset, this.bounds);
        return offset + 16;
    }

    @Override
    public void readPayload(byte[] data, int offset, int length)
            throws ImagingException, IOException {
        // bounds stays null until this runs, so readChunk before readPayload has no rectangle to
        // write.
        this.bounds = ByteCodec.readRectInt(data, offset);
    }

    @Override
    public int getPayloadSize() {
        return 16;
    }
}
