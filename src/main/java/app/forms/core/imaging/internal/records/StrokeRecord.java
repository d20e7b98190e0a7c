/*
 * Holds a pen definition as a 20-byte payload: key, width, miter limit, a zero word and colour.
 * readPayload reads these fields, and readChunk writes them back in the same order. When played,
 * prepareBody builds a Pen from the fields and registers it in the LayerManager under the key. The
 * fields are set only by readPayload, so on a record loaded from bytes it must run before the
 * other two.
 */
package app.forms.core.imaging.internal.records;

import app.forms.core.imaging.metafile.wmf.gdi.Pen;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.format.common.util.ByteCodec;

import java.awt.Color;
import java.awt.Stroke;
import java.io.IOException;

public final class StrokeRecord extends Box
{
    //region Fields
    private int tag;
    private int strokeWidth, miterLimit;
    private Color color;
    //endregion

    //region LowLevelIo
    @Override
    public final int getPayloadSize() { return 20; }

    /**
     * This method writes rather than reads, and returns the offset just past the 20 bytes; a
     * startIndex of 8 gives 28.
     */
    @Override
    public final int readChunk(byte[] buffer, int startIndex)
    {
        ByteCodec.putInt(buffer, startIndex, tag);
        startIndex += 4;

        ByteCodec.putInt(buffer, startIndex, strokeWidth);
        startIndex += 4;

        ByteCodec.putInt(buffer, startIndex, miterLimit);
        startIndex += 4;

        // This padding word puts the colour at offset 16, which is where readPayload looks for it.
        ByteCodec.putInt(buffer, startIndex, 0);
        startIndex += 4;

        ByteCodec.writeRgb(buffer, startIndex, color);
        startIndex += 4;

        return startIndex;
    }

    @Override
    public final void readPayload(byte[] buffer, int startIndex, int count)
            throws ImagingException, IOException
    {
        tag = ByteCodec.readInt(buffer, startIndex); startIndex += 4;
        strokeWidth = ByteCodec.readInt(buffer, startIndex); startIndex += 4;
        // Advances 8 here to step over the zero word that readChunk writes.
        miterLimit = ByteCodec.readInt(buffer, startIndex); startIndex += 8;
        color = ByteCodec.readRgb(buffer, startIndex);
    }
    //endregion

    //region Runtime
    @Override
    public final void prepareBody(LayerManager host, Metafile doc, int charCount)
            throws ImagingException
    {
        Stroke stroke = Pen.createStroke(strokeWidth, miterLimit);
        Pen pen = new Pen(stroke, color);

        host.setObject(tag, pen);
    }
    //endregion

    //region Properties
    @Override
    public final int getRemaining() { return 0x26; }
    //endregion
}
