/*
 * Record holding one AffineTransform. readPayload decodes it from the buffer at ofs. readChunk
 * encodes it back at ofs and returns the offset just past its 24 bytes, which matches
 * getPayloadSize. At playback it sets the layer manager's transform, unless the manager reports
 * transparent text, in which case the record does nothing.
 */
package app.forms.imaging.render.impl.records;

import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.awt.geom.AffineTransform;
import java.io.IOException;

public final class TransformBox extends Box {
    private AffineTransform matrix;

    @Override
    public final int readChunk(byte[] buffer, int ofs) {
        ByteCodec.writeTransform(buffer, ofs, matrix);
        ofs += 24;
        return ofs;
    }

    @Override
    public final void readPayload(byte[] buf, int ofs, int len)
            throws ImagingException, IOException {
        matrix = ByteCodec.readTransform(buf, ofs);
    }

    @Override
    protected final void prepareBody(LayerManager layerManager, Metafile mf, int level)
            throws ImagingException {
        if (!layerManager.isTransparentText()) {
            layerManager.setTransform(matrix);
        }
    }

    @Override
    public final int getPayloadSize() {
        return 24;
    }

    @Override
    public final int getRemaining() {
        return 35;
    }
}
