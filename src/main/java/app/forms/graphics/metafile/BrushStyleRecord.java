/*
 * Holds a BrushState read from a fixed 8-byte payload and writes it back in the same layout. On
 * render it registers the brush that the state creates as a drawing object, then runs the
 * inherited render.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.forms.core.exceptions.SyncException;

final class BrushStyleRecord extends AbstractRecord2
{

    BrushState data;

    BrushStyleRecord()
    {
    }

    BrushStyleRecord(BrushState brushstate)
    {
        data = brushstate;
    }

    @Override
    public final void read(byte abyte0[], int i, int j)
        throws SyncException
    {
        // A fresh BrushState replaces any earlier one; the payload is style (2 bytes at offset 0),
        // RGB color (4 bytes at offset 2) and hatch (2 bytes at offset 6).
        BrushState brushstate = data = new BrushState();
        brushstate.style = EmfMetafileReader.readShort(abyte0, i);
        brushstate.color = EmfMetafileReader.readRgbColor(abyte0, i + 2);
        brushstate.hatch = EmfMetafileReader.readShort(abyte0, i + 2 + 4);
    }

    @Override
    public final void render(RenderContext canvas2, WmfImage wmfimage, int i)
        throws SyncException
    {
        canvas2.addObject(data.createBrush());
        super.render(canvas2, wmfimage, i);
    }

    @Override
    public final short getRecordType()
    {
        return 764;
    }

    @Override
    protected final int getDataSize()
    {
        return BrushState.getHeaderSize();
    }

    @Override
    protected final Object clone()
    {
        // The copy gets the same BrushState reference, so a change made through one record shows
        // in the other.
        return new BrushStyleRecord(data);
    }

    @Override
    public final int write(byte abyte0[], int i)
    {
        BrushState brushstate = data;
        EmfMetafileReader.putShort(abyte0, i, (byte)brushstate.style);
        int j = i + 2;
        EmfMetafileReader.putRgbColor(abyte0, j, brushstate.color);
        j += 4;
        EmfMetafileReader.putShort(abyte0, j, (byte)brushstate.hatch);
        // Returns the offset just past the 8 written bytes, for example 8 when i is 0.
        i = j + 2;
        return i;
    }
}
