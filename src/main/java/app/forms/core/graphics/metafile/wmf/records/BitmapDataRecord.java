/*
 * Uses a TextRecord as the whole payload of a record: read parses it from the given byte range,
 * getDataSize and readChunk defer to its own size and write, and process draws it as a text line
 * on the canvas. No constructor sets the data field, so read must run before getDataSize,
 * readChunk or process.
 */
package app.forms.core.graphics.metafile.wmf.records;

import java.io.IOException;

import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.metafile.core.render.AbstractElement;
import app.forms.core.imaging.metafile.wmf.gdi.TextRecord;
import app.forms.imaging.fileformats.internal.records.ValueType;

final public class BitmapDataRecord extends ValueType
{
    private TextRecord data;

    @Override
    final public int readChunk(final byte[] b, final int pos)
    {
        return data.write(b, pos);
    }

    @Override
    final public void process(final AbstractElement canvas, final Metafile session, final int index)
        throws ImagingException
    {
        canvas.drawTextLine(session, data, 2, 0.0f, 0.0f);
        super.process(canvas, session, index);
    }

    @Override
    final public int getDataSize()
    {
        return data.computeSize();
    }

    @Override
    final public void read(final byte[] b, final int pos, final int len)
        throws ImagingException, IOException
    {
        data = new TextRecord();
        // Each read replaces the previous TextRecord with a new one parsed from b, pos and len.
        data.parse(b, pos, len);
    }

    @Override
    final public int getRemaining()
    {
        return 2610;
    }
}
