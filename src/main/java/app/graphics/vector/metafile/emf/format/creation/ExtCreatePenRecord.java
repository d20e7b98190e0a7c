package app.graphics.vector.metafile.emf.format.creation;

import app.forms.drawing.metafile.engine.nodes.StyledNode;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.forms.graphics.format.common.util.ByteCodec;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.io.IOException;

/**
 * EMR_EXTCREATEPEN: an extended logical pen, with an optional brush bitmap. The record is the object: it is stored in the object table at its index, with its header
 * values (index, bitmap-info offset and size, bits offset and size, pen style, width, brush style, colour, hatch, style entry count; the style entries and bitmap follow) and the bytes that follow them (offsets in the header count from the record start,
 * 8 bytes before the payload).
 */
public final class ExtCreatePenRecord extends Box implements StyledNode {
    private int[] header = new int[11];
    private byte[] rest = new byte[0];

    public int getIndex() {
        return header[0];
    }

    /** Header value i, in the order listed above. */
    public int getHeader(int i) {
        return header[i];
    }

    public byte[] getData() {
        return rest;
    }

    @Override
    public void readPayload(byte[] data, int offset, int length) throws ImagingException, IOException {
        // The eleven header ints take 44 bytes, and a shorter payload throws before any of them is
        // read.
        if (length < header.length * 4) {
            throw new IOException("Record too short");
        }
        for (int i = 0; i < header.length; i++) {
            header[i] = ByteCodec.readInt(data, offset + i * 4);
        }
        // The style entries and the brush bitmap stay as raw bytes after the header. They are
        // copied so that later changes to data do not reach the record.
        rest = java.util.Arrays.copyOfRange(data, offset + header.length * 4, offset + length);
    }

    @Override
    public int readChunk(byte[] data, int offset) {
        // Header values are written back unchanged and in the same order, so offsets counted from
        // the record start still land on the same bytes of rest.
        for (int value : header) {
            ByteCodec.putInt(data, offset, value);
            offset += 4;
        }
        System.arraycopy(rest, 0, data, offset, rest.length);
        return offset + rest.length;
    }

    @Override
    public int getPayloadSize() {
        // Must match readChunk: 44 header bytes plus the trailing data.
        return header.length * 4 + rest.length;
    }

    @Override
    public int getRemaining() {
        return 95;
    }

    @Override
    protected void prepareBody(LayerManager layerManager, Metafile metafile, int size) throws ImagingException {
        layerManager.putNode(header[0], this);
    }
}
