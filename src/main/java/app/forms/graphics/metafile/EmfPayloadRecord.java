/*
 * Copies a payload of any length on read, writes it back byte for byte and passes it to
 * renderContext.addObject on each render.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

// Keeps the record's payload bytes and hands them to the render context
final class EmfPayloadRecord extends AbstractRecord2 {
    private byte[] payload;

    @Override
    public final void read(byte[] data, int startIndex, int size) throws SyncException {
        payload = new byte[size];
	    System.arraycopy(data, startIndex, payload, 0, size );
    }

    @Override
    public final void render(RenderContext renderContext, WmfImage img, int recordIndex) throws SyncException {
    	renderContext.addObject(payload);
        super.render(renderContext, img, recordIndex);
    }

    @Override
    public final short getRecordType() {
        return 247;
    }

    @Override
    protected final int getDataSize() {
        return payload.length;
    }

    @Override
    protected final Object clone() {
        // The clone shares the payload array, so changing its bytes affects both records.
        EmfPayloadRecord result = new EmfPayloadRecord();
        result.payload = this.payload;
        return result;
    }

    @Override
    public final int write(byte[] buffer, int startIndex) {
        System.arraycopy(payload, 0, buffer, startIndex, payload.length);
        startIndex+=payload.length;
        return startIndex;
    }

}
