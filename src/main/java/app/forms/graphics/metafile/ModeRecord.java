/*
 * EMF record type 75 holding a mode and an optional rectangle region; playback clips the context
 * to that region using the mode. Its serialised form is the region's byte size, then the mode,
 * then the region bytes. A missing region is written as size 0 with nothing after it.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
final class ModeRecord extends EmfRecord {
    RectRegion region;
    int mode;

    ModeRecord() {}

    /**
     * Records built from a region start with mode 5.
     */
    ModeRecord(RectRegion region) {
        this.region = region;
        this.mode = 5;
    }

    @Override
    public final void playback(RenderContext context, EmfMetafile metafile, int recordIndex) throws app.forms.core.exceptions.SyncException {
        context.clipTo(this.region, this.mode);
        super.playback(context, metafile, recordIndex);
    }

    @Override
    public final int getRecordType() {
        return 75;
    }

    @Override
    protected final int getPayloadSize() {
        RectRegion currentRegion = this.region;
        // Counts the two 4-byte ints plus the region's size from doWork, so a null region gives 8.
        return 8 + (currentRegion != null ? currentRegion.doWork() : 0);
    }

    @Override
    public final void readFrom(byte[] buffer, int offset, int end) throws app.forms.core.exceptions.SyncException {
        // Skips the leading size field; whether a region exists is decided by whether bytes remain
        // before end, not by that size.
        int cursor = offset + 4;
        this.mode = EmfMetafileReader.readInt(buffer, cursor);
        cursor += 4;
        if (cursor < end) {
            this.region = new RectRegion();
            this.region.read(buffer, cursor);
        } else {
            this.region = null;
        }
    }

    @Override
    public final int writeTo(byte[] buffer, int offset) {
        int cursor = offset;
        RectRegion currentRegion = this.region;
        EmfMetafileReader.putInt(buffer, cursor, currentRegion == null ? 0 : currentRegion.doWork());
        cursor += 4;
        EmfMetafileReader.putInt(buffer, cursor, this.mode);
        cursor += 4;
        RectRegion currentRegion2 = this.region;
        // Returns the offset just past the last byte written, which the region's write supplies
        // when a region exists.
        return currentRegion2 == null ? cursor : currentRegion2.write(buffer, cursor);
    }
}
