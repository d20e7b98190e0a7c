package app.imaging.engine.image.raster.base.values;

import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;

import java.io.IOException;

/**
 * Box helper for reading and writing a pair of 32-bit integers.
 */
public final class IntPairCodec extends Box {
    private int x;
    private int y;

    /**
     * Order is x then y, and readPayload must read them in the same order.
     */
    @Override
    public final int readChunk(byte[] buffer, int offset) {
        ByteCodec.putInt(buffer, offset, this.x);
        offset += 4;
        ByteCodec.putInt(buffer, offset, this.y);
        offset += 4;
        return offset;
    }

    @Override
    public final void readPayload(byte[] data, int offset, int length) throws ImagingException, IOException {
        this.x = ByteCodec.readInt(data, offset);
        offset += 4;
        this.y = ByteCodec.readInt(data, offset);
    }

    /**
     * Two four-byte integers, matching the eight bytes readChunk advances.
     */
    @Override
    public final int getPayloadSize() {
        return 8;
    }

    @Override
    public final int getRemaining() {
        return 51;
    }
}
