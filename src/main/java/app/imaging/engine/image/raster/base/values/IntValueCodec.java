package app.imaging.engine.image.raster.base.values;

import app.forms.drawing.metafile.engine.player.LayerManager;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.io.IOException;

/**
 * Box holding a single 32-bit integer, which is handed to the layer manager
 * when the body is prepared.
 */
public final class IntValueCodec extends Box {
    /**
     * Set only by readPayload; stays zero until a body is parsed.
     */
    private int intValue;

    /**
     * Writes the value at offset and returns the offset just past it, e.g. 16 becomes 20.
     */
    @Override
    public final int readChunk(byte[] bytes, int offset) {
        ByteCodec.putInt(bytes, offset, this.intValue);
        return offset + 4;
    }

    @Override
    public final void readPayload(byte[] bytes, int offset, int count) throws ImagingException, IOException {
        this.intValue = ByteCodec.readInt(bytes, offset);
    }

    /**
     * Hands the stored value to the manager unchanged; image and options are not used.
     */
    @Override
    protected final void prepareBody(LayerManager manager, Metafile image, int options) throws ImagingException {
        manager.applyStyleIndex(this.intValue);
    }

    @Override
    public final int getPayloadSize() {
        return 4;
    }

    @Override
    public final int getRemaining() {
        return 37;
    }
}
