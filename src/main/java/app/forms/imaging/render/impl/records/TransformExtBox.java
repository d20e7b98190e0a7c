/*
 * Record pairing an AffineTransform with an int of flags. The transform's 24 bytes come first and
 * the flags follow at ofs + 24, giving a 28-byte payload. readChunk writes both and returns the
 * offset past them, and readPayload reads them back from the same positions. At playback both are
 * passed to applyTransformMode; the step is skipped when the layer manager reports transparent
 * text.
 */
package app.forms.imaging.render.impl.records;

import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class TransformExtBox extends Box {
    private AffineTransform matrix;
    private int flags;

    @Override
    public final int readChunk(byte[] buffer, int ofs) {
        ByteCodec.writeTransform(buffer, ofs, matrix);
        ofs += 24;
        ByteCodec.putInt(buffer, ofs, flags);
        ofs += 4;
        return ofs;
    }

    @Override
    public final void readPayload(byte[] buf, int ofs, int len)
            throws ImagingException, IOException {
        matrix = ByteCodec.readTransform(buf, ofs);
        flags = ByteCodec.readInt(buf, ofs + 24);
    }

    @Override
    protected final void prepareBody(LayerManager layerManager, Metafile mf, int level)
            throws ImagingException {
        if (!layerManager.isTransparentText()) {
            layerManager.applyTransformMode(matrix, flags);
        }
    }

    @Override
    public final int getPayloadSize() {
        return 28;
    }

    @Override
    public final int getRemaining() {
        return 36;
    }
}
