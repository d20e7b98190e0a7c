package app.forms.core.imaging.metafile.emf.records;

import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.base.lib.graphics.metafile.wmf.objects.WmfRegion;
import app.forms.drawing.metafile.engine.player.LayerManager;
import java.awt.Rectangle;
import java.io.IOException;

/**
 * Rectangle record that fills an embedded WmfRegion with a given style.
 *
 * <p>Body:</p>
 * <ul>
 *   <li>bounding rectangle: 16 bytes</li>
 *   <li>byte size of the embedded WmfRegion: 4 bytes</li>
 *   <li>style index: 4 bytes</li>
 *   <li>WmfRegion data</li>
 * </ul>
 */
public final class RectangleChildRecord
        extends Box {
    private WmfRegion child;
    private Rectangle bounds;
    private int index;

    @Override
    public final int readChunk(byte[] data, int offset) {
        ByteCodec.putRectInts(data, offset, this.bounds);
        int p = offset + 16;
        // The region's byte size is written here although prepareBody skips it, keeping the
        // 24-byte header layout intact.
        ByteCodec.putInt(data, p, this.child.getByteSize());
        p += 4;
        ByteCodec.putInt(data, p, this.index);
        // The return value of writeWmfRegion is the end offset of the record, so the region must
        // report where it stopped writing.
        return this.child.writeWmfRegion(data, p + 4);
    }

    @Override
    public final void readPayload(byte[] data, int offset, int length)
            throws ImagingException, IOException {
        this.bounds = ByteCodec.readRectInt(data, offset);
        // the stored region size is skipped; the region reads its own length
        int p = offset + 16 + 4;
        this.index = ByteCodec.readInt(data, p);
        this.child = new WmfRegion();
        // Region data starts 24 bytes into the body, after rectangle, size and style index.
        this.child.readRegion(data, p + 4);
    }

    @Override
    protected final void prepareBody(LayerManager layers, Metafile metafile, int value)
            throws ImagingException {
        // The style index is applied inside a pushed state and the state is restored afterwards,
        // so the style does not leak to later records.
        layers.pushState();
        layers.applyStyleIndex(this.index);
        layers.fillIfNotTransparent(this.child);
        layers.restoreStateLevel(-1);
    }

    @Override
    public final int getPayloadSize() {
        // 24 header bytes (16 rectangle, 4 size, 4 index) plus the region; child must already be
        // set.
        return this.child.getByteSize() + 24;
    }

    @Override
    public final int getRemaining() {
        return 71;
    }
}
