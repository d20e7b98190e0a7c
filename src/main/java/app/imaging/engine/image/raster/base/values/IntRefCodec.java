package app.imaging.engine.image.raster.base.values;

import app.forms.drawing.metafile.engine.player.LayerManager;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.io.IOException;

/**
 * Box holding a single 32-bit integer, which is passed to the layer manager as a
 * reference when the body is prepared.
 */
public class IntRefCodec extends Box {
    /**
     * Zero until readPayload runs.
     */
    private int value;

    /**
     * Serializes the value and returns the next free offset, so writes can be chained.
     */
    @Override
    public int readChunk(byte[] buffer, int offset) {
        ByteCodec.putInt(buffer, offset, this.value);
        return offset + 4;
    }

    @Override
    public void readPayload(byte[] data, int offset, int length) throws ImagingException, IOException {
        this.value = ByteCodec.readInt(data, offset);
    }

    /**
     * Deletes the object stored under the value (EMR_DELETEOBJECT); image and style are not used.
     */
    @Override
    public void prepareBody(LayerManager playback, Metafile image, int style) throws ImagingException {
        playback.clearObject(this.value);
    }

    @Override
    public int getPayloadSize() {
        return 4;
    }

    @Override
    public int getRemaining() {
        return 40;
    }
}
