/*
 * Reads two 16-bit object-table indexes and writes them back in the same order. When processed, it
 * fetches the region at regionIndex from the canvas and fills it. A missing region draws nothing
 * but still reaches the shared record processing.
 */
package app.forms.core.imaging.metafile.wmf.shapes;

import app.base.lib.graphics.metafile.wmf.objects.WmfRegion;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.imaging.fileformats.internal.records.ValueType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.io.IOException;

/**
 * META_FILLREGION: fills the region stored in the object table at regionIndex. The canvas fills
 * with its current brush; brushIndex is kept for writing the record back.
 */
public final class BlockCodec extends ValueType {
    private int regionIndex;
    private int brushIndex;

    public BlockCodec() {
    }

    @Override
    public int readChunk(byte[] array, int offset) {
        ByteCodec.putShort(array, offset, (short) regionIndex);
        ByteCodec.putShort(array, offset + 2, (short) brushIndex);
        return offset + 4;
    }

    @Override
    public int getDataSize() {
        return 4;
    }

    @Override
    public int getRemaining() {
        return 552;
    }

    @Override
    public void read(byte[] array, int offset, int length) throws ImagingException, IOException {
        // Both indexes are read unsigned, so they run from 0 to 65535 and are never negative.
        regionIndex = ByteCodec.readUnsignedShort(array, offset);
        brushIndex = ByteCodec.readUnsignedShort(array, offset + 2);
    }

    @Override
    public void process(app.forms.graphics.metafile.core.render.AbstractElement canvas, Metafile metafile, int flags) throws ImagingException {
        WmfRegion region = canvas.getObjectAt(regionIndex);
        // An index with no stored region gives null. The fill is then skipped rather than failing,
        // and super.process still runs.
        if (region != null) {
            canvas.fillIfNotTransparent(region);
        }
        super.process(canvas, metafile, flags);
    }
}
