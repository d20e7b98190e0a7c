/*
 * Stores a text string with its drawing location: a 2-byte length, the text bytes padded to an
 * even count, then the location as y and x shorts. read builds a TextRecord from that layout,
 * readChunk writes the layout back from any BaseRecord, getDataSize counts it, and process draws
 * the text as a line on the canvas.
 */
package app.forms.core.graphics.metafile.wmf.records;

import java.awt.Point;
import java.io.IOException;

import app.forms.graphics.format.common.util.ByteCodec;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.metafile.core.render.AbstractElement;
import app.forms.core.imaging.metafile.wmf.gdi.BaseRecord;
import app.forms.core.imaging.metafile.wmf.gdi.TextRecord;
import app.forms.imaging.fileformats.internal.records.ValueType;

final public class TextOutRecord extends ValueType
{
    /**
     * Set by the constructor or replaced by read; readChunk, getDataSize and process all need it
     * non-null.
     */
    private BaseRecord text;

    public TextOutRecord()
    {
    }

    public TextOutRecord(final BaseRecord text)
    {
        this.text = text;
    }

    @Override
    final public int readChunk(final byte[] b, int pos)
    {
        ByteCodec.putShort(b, pos, (short) text.getData().length);
        pos += 2;
        System.arraycopy(text.getData(), 0, b, pos, text.getData().length);
        pos += text.getData().length;
        // the text is padded to an even number of bytes
        if ((pos & 1) != 0) pos += 1;
        ByteCodec.putPointYX(b, pos, text.getLocation());
        pos += 4;
        return pos;
    }

    @Override
    final public void process(final AbstractElement canvas, final Metafile session, final int index)
        throws ImagingException
    {
        canvas.drawTextLine(session, text, 2, 0.0f, 0.0f);
        super.process(canvas, session, index);
    }

    @Override
    final public int getDataSize()
    {
        // Two bytes of length, the text rounded up to an even count, and four for the location: 5
        // text bytes give 6 + 6 = 12.
        return 6 + (((text.getData().length + 1) / 2) << 1);
    }

    @Override
    final public void read(final byte[] b, int pos, final int len)
        throws ImagingException, IOException
    {
        final int length = ByteCodec.readUnsignedShort(b, pos);
        pos += 2;
        text = new TextRecord();
        text.setData(BaseRecord.copyRange(b, pos, length));
        // Skips the text rounded up to even, so a length of 5 advances 6 bytes to reach the
        // location.
        pos += ((length + 1) / 2) << 1;
        // The location is stored y first, so x comes from pos + 2.
        text.setLocation(new Point(ByteCodec.readShort(b, pos + 2), ByteCodec.readShort(b, pos)));
    }

    @Override
    final public int getRemaining()
    {
        return 1313;
    }
}
