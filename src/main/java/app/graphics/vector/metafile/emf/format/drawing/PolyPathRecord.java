package app.graphics.vector.metafile.emf.format.drawing;

import app.forms.drawing.metafile.engine.player.LayerManager;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.awt.Rectangle;
import java.awt.geom.Area;
import java.io.IOException;

/**
 * EMR_FRAMERGN: paints a border of width by height logical units inside each rectangle of the
 * region the record carries (bounds, region data size, brush index, width, height, then the
 * region: a 32-byte header with the rectangle count, and the rectangles). The canvas paints with
 * its current brush; the brush index is kept for writing the record back.
 */
public final class PolyPathRecord extends Box {
    private Rectangle bounds;
    private int brushIndex;
    private int width;
    private int height;
    private byte[] regionHeader = new byte[32];
    private Rectangle[] rectangles = new Rectangle[0];

    public Rectangle[] getRectangles() {
        return rectangles;
    }

    @Override
    public void readPayload(byte[] data, int offset, int length) throws ImagingException, IOException {
        bounds = ByteCodec.readRectInt(data, offset);
        brushIndex = ByteCodec.readInt(data, offset + 20);
        width = ByteCodec.readInt(data, offset + 24);
        height = ByteCodec.readInt(data, offset + 28);
        int region = offset + 32;
        System.arraycopy(data, region, regionHeader, 0, 32);
        // The rectangle count sits 8 bytes into the 32-byte region header. The rectangles follow
        // that header, 16 bytes each.
        int count = ByteCodec.readInt(data, region + 8);
        // 64 bytes of fixed fields and region header come first, so a length of 96 allows 2
        // rectangles.
        if (count < 0 || count > (length - 64) / 16) {
            throw new IOException("Error reading region");
        }
        rectangles = new Rectangle[count];
        for (int i = 0; i < count; i++) {
            rectangles[i] = ByteCodec.readRectInt(data, region + 32 + i * 16);
        }
    }

    @Override
    public int readChunk(byte[] data, int offset) {
        ByteCodec.putRectInts(data, offset, bounds);
        // The region data size is recomputed from the rectangles, not kept from the input: 3
        // rectangles give 32 + 48 = 80.
        ByteCodec.putInt(data, offset + 16, 32 + rectangles.length * 16);
        ByteCodec.putInt(data, offset + 20, brushIndex);
        ByteCodec.putInt(data, offset + 24, width);
        ByteCodec.putInt(data, offset + 28, height);
        System.arraycopy(regionHeader, 0, data, offset + 32, 32);
        offset += 64;
        for (Rectangle r : rectangles) {
            ByteCodec.putRectInts(data, offset, r);
            offset += 16;
        }
        return offset;
    }

    @Override
    public int getPayloadSize() {
        return 64 + rectangles.length * 16;
    }

    @Override
    public int getRemaining() {
        return 72;
    }

    @Override
    protected void prepareBody(LayerManager layerManager, Metafile metafile, int size) throws ImagingException {
        Area frame = new Area();
        for (Rectangle r : rectangles) {
            Area part = new Area(r);
            // What stays of the rectangle once the inner one is cut out is its frame.
            if (r.width > 2 * width && r.height > 2 * height) {
                part.subtract(new Area(new Rectangle(r.x + width, r.y + height, r.width - 2 * width, r.height - 2 * height)));
            }
            // The union merges overlapping frames, so shared parts are filled once.
            frame.add(part);
        }
        layerManager.fillIfNotTransparent(frame);
    }
}
