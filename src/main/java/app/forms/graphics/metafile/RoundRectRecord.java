/*
 * Reads a rounded-rectangle record made of integer bounds and a corner size. Playback fills and
 * then strokes a RoundRectangle2D built from them, and writing puts back the same 24-byte layout.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import app.engine.core.pdf.io.FileIO;
import java.awt.Rectangle;
import java.awt.geom.RoundRectangle2D;

final class RoundRectRecord extends AbstractRecord
{

    private Rectangle bounds;
    private FileIO corner;

    RoundRectRecord()
    {
    }

    @Override
    protected final int getPayloadSize()
    {
        // 16 bytes of bounds plus 8 bytes of corner size.
        return 24;
    }

    @Override
    public final void readFrom(byte abyte0[], int i, int j)
        throws SyncException
    {
        bounds = EmfMetafileReader.readRectangleInt(abyte0, i);
        corner = EmfMetafileReader.readSize(abyte0, i + 16);
    }

    @Override
    public final void playback(RenderContext canvas2, EmfMetafile emfmetafile, int i)
        throws SyncException
    {
        // The corner size's width and height become the arc width and arc height of the rounding.
        RoundRectangle2D.Float obj = new RoundRectangle2D.Float(bounds.x, bounds.y, bounds.width, bounds.height, corner.width, corner.height);
        canvas2.fillShape(obj);
        canvas2.strokeShape(obj);
        super.playback(canvas2, emfmetafile, i);
    }

    @Override
    public final int getRecordType()
    {
        return 44;
    }

    @Override
    public final int writeTo(byte abyte0[], int i)
    {
        EmfMetafileReader.putRectangleInt(abyte0, i, bounds);
        EmfMetafileReader.putSize(abyte0, i + 16, corner);
        // Returns i + 24, the offset just past the written payload.
        return i + 16 + 8;
    }
}
