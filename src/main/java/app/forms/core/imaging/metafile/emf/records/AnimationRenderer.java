/*
 * Holds one 32-bit mode for its subclasses. readPayload fills mapMode from the record body and
 * readChunk writes it back, both over the 4 bytes that getPayloadSize reports, so reading and then
 * writing gives the same body.
 */
package app.forms.core.imaging.metafile.emf.records;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;

import java.io.IOException;

/**
 * Base of the EMF records whose body is one 32-bit mode value (EMR_SETMAPMODE).
 */
public abstract class AnimationRenderer extends Box {

    protected int mapMode;

    @Override
    public int readChunk(byte[] data, int offset) {
        ByteCodec.putInt(data, offset, this.mapMode);
        // Returns the offset just past the four bytes written.
        return offset + 4;
    }

    @Override
    public void readPayload(byte[] data, int offset, int length) throws ImagingException, IOException {
        this.mapMode = ByteCodec.readInt(data, offset);
    }

    @Override
    public int getPayloadSize() {
        return 4;
    }
}
