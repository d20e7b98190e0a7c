/*
 * Reads and writes a record holding two integers followed by an embedded bitmap, then turns that
 * bitmap into a texture brush. readPayload fills the fields and decodes inner from two
 * offset/length pairs. readChunk writes the same layout back. prepareBody stores a brush made from
 * inner's image in the host's object table under firstValue, so it needs readPayload to have run
 * first.
 */
package app.forms.core.imaging.internal.records;

import app.forms.core.imaging.metafile.wmf.gdi.TextureFill;
import app.forms.core.imaging.metafile.wmf.gdi.BmpCodec;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.format.common.util.ByteCodec;

import java.io.IOException;
import java.util.Arrays;

public abstract class OffsetPairRecord extends Box
{
    BmpCodec inner;
    int firstValue, secondValue;

    //region LowLevelIo
    @Override
    public int getPayloadSize() { return 24 + inner.getSize(); }

    /**
     * Writes the two ints, then four offset/length words, then the bitmap bytes, and returns the
     * index just past the last byte written.
     */
    @Override
    public int readChunk(byte[] buffer, int startIndex)
    {
        ByteCodec.putInt(buffer, startIndex, firstValue);
        startIndex += 4;

        ByteCodec.putInt(buffer, startIndex, secondValue);
        startIndex += 4;

        if(this.inner != null)
        {
            int offBits = inner.getPixelOffset();
            int cbFill = inner.getPixelBytes();
            // The first block starts at 32, which is the 8 bytes before the payload plus the 24
            // written here; for example, offBits 40 and cbFill 100 give the words 32, 40, 72, 100.
            int posLoc = 32;
            int defDir = posLoc + offBits;

            ByteCodec.putInt(buffer, startIndex, posLoc);
            startIndex += 4;

            ByteCodec.putInt(buffer, startIndex, offBits);
            startIndex += 4;

            ByteCodec.putInt(buffer, startIndex, defDir);
            startIndex += 4;

            ByteCodec.putInt(buffer, startIndex, cbFill);
            startIndex += 4;

            return inner.copyTo(buffer, startIndex);
        }
        else
        {
            Arrays.fill(buffer, startIndex, startIndex + 16, (byte)0);
            return (startIndex + 16);
        }
    }

    @Override
    public void readPayload(byte[] buffer, int startIndex, int count)
            throws ImagingException, IOException
    {
        // Offsets read below are measured from eight bytes before the payload start, so this base
        // is added to each one.
        int startIndex2 = startIndex - 8;

        firstValue = ByteCodec.readInt(buffer, startIndex);
        startIndex += 4;

        secondValue = ByteCodec.readInt(buffer, startIndex);
        startIndex += 4;

        int cbInfo = ByteCodec.readInt(buffer, startIndex);
        startIndex += 4;

        int cbColor = ByteCodec.readInt(buffer, startIndex);
        startIndex += 4;

        int cbInfo2 = ByteCodec.readInt(buffer, startIndex);
        startIndex += 4;

        int cbColor2 = ByteCodec.readInt(buffer, startIndex);

        // Both blocks are range-checked before decoding, so a bad offset or length raises
        // IOException.
        checkRange(buffer, (long) startIndex2 + cbInfo, cbColor);
        checkRange(buffer, (long) startIndex2 + cbInfo2, cbColor2);

        inner = new BmpCodec();
        inner.readFrom(buffer, startIndex2 + cbInfo, cbColor,
                startIndex2 + cbInfo2, cbColor2);
    }

    /**
     * Long arithmetic keeps an offset near Integer.MAX_VALUE plus a length from wrapping around
     * and passing the check.
     */
    private static void checkRange(byte[] buffer, long offset, long length) throws IOException
    {
        if(offset < 0 || length < 0 || offset + length > buffer.length)
            throw new IOException("Record data lies outside the buffer.");
    }

    @Override
    public void prepareBody(LayerManager host, Metafile doc, int charCount)
            throws ImagingException
    {
        TextureFill brush = new TextureFill(inner.toImage());
        host.setObject(firstValue, brush);
    }
    //endregion
}
