/*
 * Reads uncompressed frames that lie one after another in the stream. readPageTable gives each
 * frame an offset and size from the image dimensions, decodePage only records the stream and bytes
 * per pixel, and loadRaw seeks to and reads each row of the requested rectangle under a lock, then
 * hands the bytes to a PixelConverter. decodePage must run before loadRaw, since loadRaw reads the
 * stored stream and bytesPerPixel.
 */
package imaging.engine.lib.core.internal.codecs.dicom;

import app.core.lib.engine.exceptions.PdfSyntaxException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import imaging.sdk.core.framework.internal.shared.processing.RefCountedStream;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.lib.imaging.multiframe.ImageFrame;
import app.forms.core.threading.ThreadFlag;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public class RawPageDecoder extends PagedDecoder
{
    /**
     * Stored by decodePage and read by loadRaw; pixels are read from it on demand, not copied.
     */
    private AbstractStream stream;
    private int bytesPerPixel;

    public RawPageDecoder(ImageFrame source)
    {
        super(source);
    }

    @Override
    public boolean isRawLoader()
    {
        return true;
    }

    @Override
    public void decodePage(AbstractStream stream, int index, PaintState state)
    {
        // Eight bits allocated with three samples and planar configuration 1 give 3; other
        // configurations count one sample.
        bytesPerPixel = (source.getBitsAllocated() >> 3) * (source.getPlanarConfig() == 1 ? source.getSamplesPerPixel() : 1);
        this.stream = stream;
    }

    @Override
    protected final void loadPixels(Rect2 bounds, int pageIndex, GlyphRenderer target)
    {
        throw new NotImplementedException();
    }

    @Override
    public void readPageTable(AbstractStream stream)
    {
        long offset = source.getOffset();
        // Computed in long so large frames do not overflow: 512 x 512 with one 16-bit sample is
        // 524288 bytes.
        long pageSize = (long)source.getWidth() * source.getHeight() * source.getSamplesPerPixel() * source.getBitsAllocated() / 8;

        pages = new PageRef[source.getFrameCount() == 0 ? 1 : source.getFrameCount()];

        for(int i = 0; i < pages.length; i++)
        {
            pages[i] = new PageRef();

            long next = offset + pageSize;

            // The loop stops at the first frame that would end past the stream; that frame keeps a
            // fresh PageRef with no offset or limit, and later slots are not assigned.
            if(next > stream.getLength())
            {
                break;
            }

            pages[i].setOffset(offset);
            pages[i].setLimit(pageSize);

            offset = next;
        }

    }

    @Override
    protected final void loadRaw(Rect2 imagePart, int pageIndex, PixelConverter converter)
    {
        int maxY = imagePart.getBottom();

        if(imagePart.getRight() > source.getWidth() || imagePart.getX() < 0 || maxY > source.getHeight() || imagePart.getTop() < 0)
        {
            throw new ArgumentOutOfRangeException("rectangle", "The requested rectangle bounds are out of image bounds.");
        }

        ThreadFlag flag = ThreadFlag.current();
        int imageSize = imagePart.getWidth() * imagePart.getHeight();
        int b_index = 0;
        // The buffer holds exactly the rectangle, width * height * bytesPerPixel bytes.
        byte[] data = new byte[imageSize * bytesPerPixel];

        int lineSize = imagePart.getWidth() * bytesPerPixel;
        int lineSkip = imagePart.getX() * bytesPerPixel;

        AbstractStream caligula = stream;

        // Every row needs a seek and a read, so the lock keeps other users of the same stream from
        // moving its position in between.
        synchronized(RefCountedStream.resolveLock(caligula, caligula))
        {
            for(int rowIndex = imagePart.getTop(); rowIndex < maxY; rowIndex++)
            {
                // Checked once per row, so a long read can be stopped partway with an exception.
                if(flag != null && flag.isActive())
                {
                    throw new PdfSyntaxException("The operation has been interrupted.");
                }

                // Row offsets are counted from the page start: width 100, 2 bytes per pixel, x 10
                // and row 3 give offset + 20 + 600.
                long yBase = (long)source.getWidth() * rowIndex * bytesPerPixel;

                stream.setPosition(pages[pageIndex].getOffset() + lineSkip + yBase);
                stream.read(data, b_index, lineSize);

                b_index += lineSize;
            }
        }

        // Rows are packed with no gaps, so the converter receives a buffer exactly as wide as the
        // rectangle.
        converter.convertPixels(imagePart, data, imagePart.getLocation(), new Point2(imagePart.getRight(), maxY));
    }
}
