/*
 * Holds a rounded rectangle as a 24-byte payload (bounding rectangle as four 4-byte ints, then
 * corner width and height) that readPayload and readChunk handle in the same layout, and draws it
 * by filling it and, when hasFontChanged() is true, adding its outline.
 */
package app.graphics.vector.metafile.emf.format.drawing;

import app.forms.drawing.metafile.engine.player.LayerManager;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.awt.Rectangle;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;

/**
 * EMF record type 44 (RoundRect): a bounding rectangle and the width and height of the ellipse
 * that rounds the corners.
 */
public final class RoundRectRecord extends Box {
    private Rectangle bounds;
    private int cornerWidth;
    private int cornerHeight;

    @Override
    public int readChunk(byte[] data, int offset) {
        ByteCodec.putRectInts(data, offset, this.bounds);
        ByteCodec.putInt(data, offset + 16, this.cornerWidth);
        ByteCodec.putInt(data, offset + 20, this.cornerHeight);
        return offset + 24;
    }

    @Override
    public void readPayload(byte[] data, int offset, int length) throws ImagingException, IOException {
        // No length check is made, so the payload must hold at least 24 bytes; bounds stays null
        // until this runs, and readChunk and prepareBody both use it.
        this.bounds = ByteCodec.readRectInt(data, offset);
        this.cornerWidth = ByteCodec.readInt(data, offset + 16);
        this.cornerHeight = ByteCodec.readInt(data, offset + 20);
    }

    @Override
    public int getPayloadSize() {
        return 24;
    }

    @Override
    public int getRemaining() {
        return 44;
    }

    @Override
    protected void prepareBody(LayerManager layerManager, Metafile metafile, int index) throws ImagingException {
        // The corner width and height pass as the arc width and height, which Java takes as the
        // full size of the corner ellipse, not its radius.
        RoundRectangle2D.Float shape = new RoundRectangle2D.Float(bounds.x, bounds.y, bounds.width, bounds.height,
                cornerWidth, cornerHeight);
        layerManager.fillIfNotTransparent(shape);
        if (layerManager.hasFontChanged()) {
            layerManager.appendShape(shape);
        }
    }
}
