/*
 * Record of type 34 that carries one 4-byte integer. readFrom takes the integer from the buffer,
 * and writeTo puts it back and returns the offset just past it. playback hands the value to the
 * render context's restore before the base playback runs.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class IntRecord2 extends EmfRecord {

    /** Integer value.
     */
    private int value;

    @Override
    public final void playback(RenderContext graphics, EmfMetafile metafile, 
        int offset) throws SyncException {

        // Save the value in the graphics context.
        graphics.restore(value);
        
        super.playback(graphics, metafile, offset);
        
    }

    @Override
    public final int getRecordType() {
        return 34;
    }

    @Override
    protected final int getPayloadSize() {
        return 4;
    }

    @Override
    public final void readFrom(byte[] data, int offs, int size)
        throws SyncException {
        value = EmfMetafileReader.readInt(data, offs);
    }

    @Override
    public final int writeTo(byte[] data, int offs) {
        EmfMetafileReader.putInt(data, offs, value);
        return offs + 4;
    }

}
