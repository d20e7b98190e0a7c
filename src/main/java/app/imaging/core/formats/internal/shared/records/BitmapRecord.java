/*
 * Wraps one WmfRegion as a record. read parses the region from a byte buffer, getDataSize and
 * readChunk report its size and serialize it, and process stores the region on the tool as a
 * drawing object before the base processing runs.
 */
package app.imaging.core.formats.internal.shared.records;

import app.base.lib.graphics.metafile.wmf.objects.WmfRegion;
import app.forms.graphics.metafile.core.render.AbstractElement;
import app.forms.imaging.fileformats.internal.records.ValueType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.io.IOException;

public final class BitmapRecord extends ValueType {
    @Override
    public final int getRemaining() {
        return 1791;
    }

    /**
     * Null until the one-argument constructor or read sets it. readChunk, getDataSize and process
     * all dereference it, so an instance made with the no-argument constructor must be read before
     * any of them is called.
     */
    private WmfRegion data;

    public BitmapRecord() {
    }

    public BitmapRecord(WmfRegion region) {
        data = region;
    }

    @Override
    public final int readChunk(byte[] buffer, int offset) {
        return data.writeWmfRegion(buffer, offset);
    }

    @Override
    public final void process(AbstractElement tool, Metafile metafile, int recordTotalSize) throws ImagingException {
        tool.storeObject(data);
        super.process(tool, metafile, recordTotalSize);
    }

    @Override
    public final int getDataSize() {
        return data.getWmfRecordSize();
    }

    @Override
    public final void read(byte[] buffer, int offset, int recordLength) throws ImagingException, IOException {
        data = new WmfRegion();
        data.readWmfRegion(buffer, offset);
    }
}
