/*
 * Reads and writes a record made of an integer key, a RecordCodec block and trailing raw bytes,
 * and registers a ResolvedFont built from the codec under that key. readPayload creates encoder
 * and data, so it must run before getPayloadSize, readChunk or prepareBody.
 */
package app.forms.core.imaging.internal.records;

import app.forms.drawing.metafile.engine.player.LayerManager;
import app.base.lib.graphics.metafile.wmf.objects.RecordCodec;
import app.base.lib.graphics.metafile.wmf.objects.ResolvedFont;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.format.common.util.ByteCodec;

import java.io.IOException;

public final class RawDataRecord extends Box
{
    //region Fields
    private RecordCodec encoder;
    private byte[] data;

    private int key;
    //endregion

    //region LowLevelIo
    @Override
    public final int getPayloadSize()
    { return 4 + encoder.getRecordLength() + data.length; }

    @Override
    public final int readChunk(byte[] buffer, int startIndex)
    {
        ByteCodec.putInt(buffer, startIndex, key); startIndex += 4;
        startIndex = encoder.writeTo(buffer, startIndex);

        System.arraycopy(data, 0, buffer, startIndex, data.length);
        startIndex += data.length; return startIndex;
    }

    @Override
    public final void  readPayload(byte[] buffer, int startIndex, int count)
            throws ImagingException, IOException
    {
        final int origin = startIndex;
        key = ByteCodec.readInt(buffer, startIndex); startIndex += 4;

        encoder = new RecordCodec();
        startIndex += encoder.readFrom(buffer, startIndex);

        // count arrives as the full payload length; subtracting what the key and codec consumed
        // leaves the trailing byte count, for example 60 minus 4 minus 28 leaves 28.
        count -= startIndex - origin;
        // This check runs before allocation, so a codec that reads past the payload raises
        // IOException rather than giving a negative array size or a failed copy.
        if(startIndex < 0 || startIndex > buffer.length || count < 0 || count > buffer.length - startIndex)
            throw new IOException("Record data lies outside the buffer.");
        data = new byte[count]; System.arraycopy(buffer, startIndex, data, 0, count);
    }

    @Override
    public final void prepareBody(LayerManager host, Metafile doc, int charCount)
            throws ImagingException
    { host.setObject(key, new ResolvedFont(host, encoder)); }
    //endregion

    //region Properties
    @Override
    public final int getRemaining() { return 0x52; }
    //endregion
}
