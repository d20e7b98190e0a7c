/*
 * Carries a GDI comment's raw bytes, prefixed by a 4-byte length. readPayload validates and copies
 * the bytes and records the first four as a magic number, readChunk writes the length and bytes
 * back, and getPayloadSize counts both. prepareBody does nothing. parseEntries hands the record to
 * PathRecordParser and keeps the descriptor list that it returns.
 */
package app.imaging.engine.image.raster.base.emf;

import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.graphics.metafile.core.container.PathRecordParser;
import app.forms.drawing.metafile.engine.player.LayerManager;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.records.Descriptor;
import app.forms.graphics.format.common.util.ByteCodec;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.io.IOException;
import java.util.List;

/**
 * GDI comment record.
 */
public final class EmfCommentRecord extends Box {

    private byte[] data;
    /**
     * Set only by readPayload, which leaves it zero when the payload is shorter than four bytes.
     */
    private int magic;
    private int dataLength;
    private List<Descriptor> entries;

    @Override
    public final int getRemaining() {
        return 70;
    }

    @Override
    public final int getPayloadSize() {
        return data.length + 4;
    }

    @Override
    protected final void prepareBody(LayerManager tool, Metafile metafile, int recordTotalSize) throws ImagingException {}

    @Override
    public final int readChunk(byte[] buffer, int offset) {
        ByteCodec.putInt(buffer, offset, data.length);
        offset += 4;
        System.arraycopy(data, 0, buffer, offset, data.length);
        return offset + data.length;
    }

    @Override
    public final void readPayload(byte[] buffer, int offset, int recordLength) throws ImagingException, IOException {
        dataLength = ByteCodec.readInt(buffer, offset);
        offset += 4;
        // Rejects a negative length, a length larger than the record length minus its 4-byte
        // prefix, and a length that runs past the buffer end; for example, recordLength 20 allows
        // at most 16 data bytes.
        if (dataLength < 0 || dataLength > recordLength - 4 || dataLength > buffer.length - offset) {
            throw new IOException("Error reading GDI Comment record");
        }
        data = new byte[dataLength];
        System.arraycopy(buffer, offset, data, 0, dataLength);
        if (dataLength >= 4) {
            // Bytes are combined little-endian with byte 0 lowest, so bytes 01 02 03 04 give
            // 0x04030201.
            magic = (data[0] & 0xFF) | ((data[1] & 0xFF) << 8) | ((data[2] & 0xFF) << 16) | ((data[3] & 0xFF) << 24);
        } else {
            magic = 0;
        }
    }

    public final byte[] getData() { return data; }

    public final void setData(byte[] data) { this.data = data; }

    public final boolean hasValidMagic() {
        // "EMF+" signature
        return magic == 0x2B464D45;
    }

    public final int getDataLength() { return dataLength; }

    /**
     * dataLength and data are set independently; getPayloadSize and readChunk use data.length, not
     * dataLength.
     */
    public final void setDataLength(int dataLength) { this.dataLength = dataLength; }

    public final void parseEntries() {
        entries = PathRecordParser.parseRecords(this);
    }

    public final List<Descriptor> getEntries() { return entries; }
}
