/*
 * Decodes frame pages by handing their bytes to another registered loader. readPageTable fills the
 * pages array with PageRef offsets read from a table at the source offset. decodePage then seeks
 * to a page's offset, copies the remaining stream bytes into an allocated buffer, resolves a
 * decoder over that buffer and stores it as the page payload. loadPixels reads that payload back
 * to render a region, and onRelease disposes of payloads before the base release. readPageTable
 * must run before decodePage, and decodePage before loadPixels for the same page.
 */
package imaging.engine.lib.core.internal.codecs.dicom;

import app.core.lib.engine.exceptions.PdfStateException;
import app.forms.lib.imaging.multiframe.ImageFrame;
import app.forms.imaging.drawing.EncodingStream;
import app.forms.imaging.drawing.ColorConverters;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;
import imaging.sdk.core.framework.internal.shared.processing.ComputeGuard;
import imaging.sdk.core.framework.internal.shared.processing.SpillManager;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.runtime.platform.io.AbstractStream;

public class BlockDecoder extends PagedDecoder {

    public BlockDecoder(ImageFrame source) {
        super(source);
    }

    @Override
    public void decodePage(AbstractStream stream, int page, PaintState paintState)
    {
        // Resets to the start so the seek is measured from zero; the page offset plus 4 skips one
        // field, and the next 32-bit value is read and discarded.
        stream.setPosition(0);
        final PageRef pg = pages[page];
        long offset = pg.getOffset();
        offset += 4;
        seekRelative(offset, stream);
        readInt32(stream);
        // All bytes from here to the end of the stream are taken, not only this page's, and end is
        // clamped to the stream length.
        long decodedSize = stream.getLength() - stream.getPosition();
        PixelStreamWrapper buffer = SpillManager.allocateWithPolicy(decodedSize);
        long end = stream.getPosition() + decodedSize;
        if (end >= stream.getLength())
            end = stream.getLength();
        long bufferSize = 1024;
        byte[] temp = new byte[(int)bufferSize];
        // copy the rest of the stream into the buffer in chunks
        while (stream.getPosition()< end) {
            if (stream.getPosition() + bufferSize >= decodedSize)
                bufferSize = end - stream.getPosition();
            if (bufferSize != temp.length)
                temp = new byte[(int)bufferSize];
            stream.read(temp, 0, temp.length);
            buffer.write(temp, 0, temp.length);
        }
        // The loader registered under id 512 resolves an image over the buffer, and the buffer is
        // then set as that image's stream.
        EncodingStream decoder = (RasterImage) ColorConverters.findById(512L).getLoader().resolve(buffer, new PaintState());
        decoder.setStream(buffer);
        // A payload left by an earlier decode of this page is disposed of before it is replaced.
        Disposable2 disposable = Conversions.castNullable(pages[page].getPayload(), Disposable2.class);
        if (disposable !=null)
            disposable.dispose();
        pages[page].setPayload(decoder);
    }

    @Override
    protected final void loadPixels(Rect2 region, int page, GlyphRenderer glyphRenderer) {
        // Needs decodePage to have run for this page: no payload, a payload that is not a
        // RasterImage, or a memory estimate other than 512 raises PdfStateException.
        RasterImage decoder = Conversions.castNullable(pages[page].getPayload(), RasterImage.class);
        if (decoder == null || decoder.getMemoryEstimate()  != 512)
            throw new PdfStateException("The Decoder data is missing");
        ComputeGuard.apply(decoder, region, glyphRenderer);
    }

    @Override
    protected final void onRelease()
    {
        // Only Image2 payloads with an estimate of 512 are disposed of; other payloads are left as
        // they are.
        for (PageRef pg: pages) {
            Image2 decoder = Conversions.castNullable(pg.getPayload(), Image2.class);
            if (decoder != null && decoder.getMemoryEstimate() == 512)
                decoder.dispose();
        }
        super.onRelease();
    }

    @Override
    public void readPageTable(AbstractStream stream) {
        stream.setPosition(0);
        seekRelative(source.getOffset() + 4, stream);
        // A frame count of zero still yields one page slot.
        pages = (PageRef[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(PageRef.class), source.getFrameCount() == 0 ? 1 : source.getFrameCount()));
        // Operands evaluate left to right, so count is the table end: at position 100 with a
        // stored length of 8, count is 100 + 4 + 8 = 112.
        long count =  stream.getPosition() + 4 + readInt32(stream);
        // A single page starts directly after the table, at count.
        if (pages.length == 1) {
            PageRef entry = new PageRef();
            entry.setOffset(count);
            entry.copyInto(pages[0]);
        } else {
            int index = 0;
            // Each 32-bit entry is relative to the table end, so an entry of 0 with count 112
            // gives page offset 112; an entry beyond the available slots throws.
            while (stream.getPosition() < count && stream.getPosition() < stream.getLength()) {
                long offset = readInt32(stream) + count;
                PageRef entry = new PageRef();
                entry.setOffset(offset);
                if (index >= pages.length)
                    throw new ArgumentOutOfRangeException("Page index out of range.");
                entry.copyInto(pages[index++]);
            }
        }
    }

    @Override
    protected final void loadRaw(Rect2 region, int page, PixelConverter rawPixelLoader) {
        // Raw loading always throws here.
        throw new NotImplementedException();
    }

}
