/*
 * Record type 48 whose payload is one 4-byte int. The int is read into value and written back
 * unchanged, and the class adds no playback of its own.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

// 0x30
final class SingleIntRecord extends AbstractRecord {
    @Override
    public int getRecordType() {
        return 48;
    }

    @Override
    protected int getPayloadSize() {
        return 4;
    }

    @Override
    public void readFrom(byte[] src, int start, int length) throws SyncException {
        value = EmfMetafileReader.readInt(src, start);
    }

    @Override
    public int writeTo(byte[] sink, int outOffset) {
        // Returns the offset just past the 4 bytes written.
        EmfMetafileReader.putInt(sink, outOffset, value);
        return outOffset + 4;
    }

    private int value;
}
