/*
 * Pairs an object slot number with a brush state: playback builds a brush from the state and
 * stores it in the render context under that slot. setCounts renumbers the slot through a mapping
 * table, so records can be reindexed after reading.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class BitmapRecord3 extends ExtRecord {

    public BitmapRecord3() {
    }

    @Override
    public final void playback(RenderContext g, EmfMetafile document, int type) throws SyncException {
        // The flags value is the slot key here, so it must already be remapped when records are
        // renumbered.
        g.setObject(this.flags, this.payload.createBrush());
        super.playback(g, document, type);
    }

    @Override
    public final int getRecordType() {
        return 39;
    }

    @Override
    protected final int getPayloadSize() {
        BrushState.getRecordSize();
        return 16;
    }

    BrushState payload;

    private int flags;

    @Override
    public final void readFrom(byte[] emfBytes, int offset, int size) throws SyncException {
        // The first 4 bytes are the slot number, and the brush state is read from the bytes right
        // after it.
        this.flags = EmfMetafileReader.readInt(emfBytes, offset);
        offset += 4;
        (this.payload = new BrushState()).read(emfBytes, offset);
    }

    @Override
    public final int writeTo(byte[] emfBytes, int offset) {
        EmfMetafileReader.putInt(emfBytes, offset, this.flags);
        offset += 4;
        // The returned offset is whatever the brush state's write reports as its end.
        return this.payload.write(emfBytes, offset);
    }

    @Override
    public final void setCounts(int[] indexMapping) {
        // Only the slot number is renumbered; the brush state is left unchanged.
        this.flags = AbstractRecord.valueAt(indexMapping, this.flags);
    }
}
