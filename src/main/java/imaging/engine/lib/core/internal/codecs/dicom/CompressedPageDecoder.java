/*
 * Decodes frames stored as compressed items: readPageTable builds one PageRef per frame from an
 * offset table, decodePage runs a stream loader on a frame's bytes and keeps the resulting
 * RasterImage as that page's payload, and loadPixels draws it. readPageTable must run before
 * decodePage, and decodePage before loadPixels for the same index, because each step reads what
 * the previous one stored in pages. onRelease disposes every decoded image before the base class
 * releases its own state.
 */
package imaging.engine.lib.core.internal.codecs.dicom;

import app.core.lib.engine.exceptions.PdfStateException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.core.codec.decoder.exceptions.ColorModelException;
import app.forms.internal.platform.system.paths.PathData;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import imaging.sdk.core.framework.internal.shared.processing.ComputeGuard;
import imaging.sdk.core.framework.internal.shared.processing.StreamCacheManager;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.lib.imaging.multiframe.ImageFrame;
import app.forms.imaging.drawing.ColorConverters;
import app.forms.imaging.drawing.FormatMatcher;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;

public class CompressedPageDecoder extends PagedDecoder
{
    static
    {
        // Runs once when the class is first loaded, before any instance is built, so PageRef
        // conversions are registered before pages are filled.
        Conversions.registerConverter(PageRef.class, new PageFactory());
    }

    public CompressedPageDecoder(ImageFrame source)
    {
        super(source);
    }

    @Override
    public void decodePage(AbstractStream stream, int i, PaintState s)
    {
        stream.setPosition(0L);
        // Skips the four bytes before the item's length field; readInt32 then consumes that
        // length, so the wrapper starts at the first payload byte.
        seekRelative(pages[i].getOffset() + 4L, stream);

        readInt32(stream);
        PixelStreamWrapper w = new PixelStreamWrapper(stream);

        FormatMatcher decoderInfo = ColorConverters.findById(8L);

        try
        {
            try
            {
                // The first attempt passes no options and lets the loader pick its own color
                // handling.
                pages[i].setPayload(decoderInfo.getLoader().resolve(w, null));
                return;
            }
            catch(ColorModelException ex)
            {
                // Retry with a color mode chosen from the photometric interpretation.
                PathData decodeOptions = new PathData();
                String photomInterpRaw = source.getStringValue();

                // Photometric values other than these three leave the options at their defaults,
                // and the retry still runs with them.
                if("RGB".equals(photomInterpRaw))
                {
                    decodeOptions.setFillMode(4);
                }
                else if("MONOCHROME2".equals(photomInterpRaw))
                {
                    decodeOptions.setFillMode(0);
                }
                else if("YBR_PARTIAL_420".equals(photomInterpRaw))
                {
                    decodeOptions.setFillMode(1);
                }

                pages[i].setPayload(decoderInfo.getLoader().resolve(w, decodeOptions));
                return;
            }
        }
        catch(Throwable e)
        {
            // The wrapper is released only when decoding fails.
            StreamCacheManager.release(w);
            // Any failure, including one from the retry, releases the wrapper before it
            // propagates; on success the wrapper stays with the stream.
            throw e;
        }
    }

    @Override
    protected final void loadPixels(Rect2 bounds, int index, GlyphRenderer target)
    {
        RasterImage image = Conversions.castNullable(pages[index].getPayload(), RasterImage.class);

        // Pixels are drawn only from an image whose memory estimate is exactly 8; anything else,
        // including a page never decoded, throws.
        if(image == null || image.getMemoryEstimate() != 8L)
        {
            throw new PdfStateException("The Decoder data is missing");
        }

        ComputeGuard.apply(image, bounds, target);
    }

    @Override
    protected final void onRelease()
    {
        for(int i = 0; i < pages.length; i++)
        {
            RasterImage image = Conversions.castNullable(pages[i].getPayload(), RasterImage.class);

            if(image != null)
            {
                image.dispose();
            }
        }

        super.onRelease();
    }

    @Override
    public void readPageTable(AbstractStream stream)
    {
        stream.setPosition(0L);
        seekRelative(source.getOffset() + 4, stream);

        // A frame count of zero still yields one page, so single-frame data always has a slot.
        pages = new PageRef[source.getFrameCount() == 0 ? 1 : source.getFrameCount()];

        // The position is read before readInt32 advances the stream, so with the length field at
        // position P holding 8 the data starts at P + 4 + 8.
        long imageDataStartOffset = stream.getPosition() + 4 + readInt32(stream);
        int i = 0;

        // With one page the table is not read, and the page starts right where the data begins.
        if(pages.length == 1)
        {
            PageRef r = new PageRef();
            r.setOffset(imageDataStartOffset);

            pages[0] = r;
            return;
        }

        // Each table entry is relative to the data start: entries 0 and 500 give pages at start
        // and start + 500.
        while(stream.getPosition() < imageDataStartOffset && stream.getPosition() < stream.getLength())
        {
            long miniOffset = readInt32(stream);
            long imageOffset = imageDataStartOffset + miniOffset;

            PageRef r = new PageRef();
            r.setOffset(imageOffset);

            // More table entries than frames throws rather than growing the array.
            if(i >= pages.length)
                throw new ArgumentOutOfRangeException("Page index out of range.");

            pages[i++] = r;
        }

        // Frames without a table entry get an empty page, so no slot is left null.
        for(; i < pages.length; i++)
            pages[i] = new PageRef();
    }

    @Override
    protected final void loadRaw(Rect2 imagePart, int pageIndex, PixelConverter converter)
    {
        // Pixels from this decoder come only through loadPixels; the raw path always throws.
        throw new NotImplementedException();
    }
}
