/*
 * Writes and reads a box whose payload is one 32-bit integer held in a single four-byte slot,
 * which matches getPayloadSize.
 */
package app.imaging.engine.image.raster.base.values;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;

import java.io.IOException;

/**
 * Box holding a single 32-bit integer payload.
 */
public final class IntSizeCodec extends Box {
    private int value;

    @Override
    public final int readChunk(byte[] buffer, int offset) {
        ByteCodec.putInt(buffer, offset, this.value);
        // Returns the offset past the four written bytes, so offset 8 gives 12.
        return offset + 4;
    }

    @Override
    public final void readPayload(byte[] data, int offset, int length) throws ImagingException, IOException {
        // Ignores length, so data must hold four bytes from offset.
        this.value = ByteCodec.readInt(data, offset);
    }

    @Override
    public final int getPayloadSize() {
        return 4;
    }

    @Override
    public final int getRemaining() {
        return 48;
    }
}
