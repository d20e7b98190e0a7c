/*
 * Stores an object key and a nested BorderStyle, read and written as a 4-byte key followed by the
 * style's own fields. On playback it registers the style's stroke in the LayerManager under that
 * key. nested is created only in readPayload, so the size, write and playback methods all need it
 * to have run first.
 */
package app.forms.core.imaging.internal.records;

import app.forms.drawing.metafile.engine.player.LayerManager;
import app.base.lib.graphics.metafile.wmf.objects.BorderStyle;
import app.forms.lib.imaging.internal.core.records.Box;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.format.common.util.ByteCodec;

import java.io.IOException;

public final class WrapperRecord extends Box
{
    //region Fields
    private int key;
    private BorderStyle nested;
    //endregion

    //region LowLevelIo
    @Override
    public final int getPayloadSize() { return 4 + nested.getStoredSize(); }

    @Override
    public final int readChunk(byte[] buffer, int startIndex)
    {
        ByteCodec.putInt(buffer, startIndex, key);
        // The end offset comes from the nested writer, which starts after the 4 key bytes.
        startIndex += 4; return nested.writeFields(buffer, startIndex);
    }

    @Override
    public final  void  readPayload(byte[] buffer, int startIndex, int count)
            throws ImagingException, IOException
    {
        key = ByteCodec.readInt(buffer, startIndex); startIndex += 4;
        nested = new BorderStyle(); nested.readFields(buffer, startIndex);
    }

    @Override
    public final void prepareBody(LayerManager host, Metafile doc, int charCount)
            throws ImagingException
    {
        host.setObject(key, nested.createStroke());
    }
    //endregion

    //region Properties
    @Override
    public final int getRemaining() { return 0x27; }
    //endregion
}
