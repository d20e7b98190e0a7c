/*
 * Base for decoders of paged image frame data, with forFormat choosing a subclass by the frame's
 * transfer syntax kind. Subclasses read a page table and decode pages, and may fill pages. load
 * checks the loader and then sends a copy of the region to either the raw or the pixel path,
 * depending on isRawLoader. On release, each page payload is disposed if it is an Image2 or an
 * array of disposables.
 */
package imaging.engine.lib.core.internal.codecs.dicom;

import app.forms.lib.imaging.multiframe.ImageFrame;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Rect2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.imaging.engine.image.internal.runtime.exceptions.OverflowException;
import app.forms.dicom.parser.core.syntax.TransferSyntax;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AbstractStream;

public abstract class PagedDecoder extends DisposableResource
{
    /**
     * May stay null; onRelease skips the disposal loop then.
     */
    protected PageRef[] pages;
    protected ImageFrame source;

    public PagedDecoder(ImageFrame source)
    {
        this.source = source;
    }

    public static PagedDecoder forFormat(ImageFrame source)
    {
        TransferSyntax format = source.getTransferSyntax();
        // Kinds 0 to 3 map to the four decoders, and any other kind throws NotSupportedException
        // naming the format.
        switch (format.getKind()) {
            default:
                throw new NotSupportedException(StringUtils2.format("This format:'{0}', is not supported", format.getName()));
            case 0:
                return new RawPageDecoder(source);
            case 1:
                return new CompressedPageDecoder(source);
            case 2:
                return new BlockDecoder(source);
            case 3:
                return new PlanarPageDecoder(source);
        }
    }

    protected static void seekRelative(long offset, AbstractStream stream)
    {
        // The target is checked only against the length: at position 100 with offset 20 and length
        // 110, 120 exceeds 110, so it throws and the position is not changed.
        long end = stream.getPosition() + offset;
        if (end > stream.getLength())
            throw new OverflowException("The stream position out of range.");
        stream.setPosition(end);
    }

    protected static int readInt32(AbstractStream stream)
    {
        byte[] buffer = new byte[4];
        stream.read(buffer, 0, 4);
        // Bytes 01 00 00 00 decode to 1, since the first byte is the lowest.
        return ByteConverter.readIntLittleEndian(buffer, 0);
    }

    /**
     * Subclasses return true to make load use loadRaw instead of loadPixels.
     */
    public boolean isRawLoader()
    {
        return false;
    }

    public abstract void decodePage(AbstractStream stream, int page, PaintState paintState);

    protected abstract void loadPixels(Rect2 region, int page, GlyphRenderer glyphRenderer);

    public void load(Rect2 region, int page, GlyphRenderer pixelLoader, PixelConverter rawDataLoader)
    {
        // Only the loader for the chosen path must be non-null, and the other may be null.
        if (isRawLoader()) {
            if (rawDataLoader == null)
                throw new ArgumentNullException("rawDataLoader");
            // The region is copied so the callee cannot change the caller's rectangle.
            loadRaw(region.copy(), page, rawDataLoader);
        } else {
            if (pixelLoader == null)
                throw new ArgumentNullException("pixelLoader");
            loadPixels(region.copy(), page, pixelLoader);
        }
    }

    @Override
    protected void onRelease()
    {
        if (pages != null) {
            for (PageRef page : pages) {
                // castNullable yields null when the payload is not of that type, so the Image2
                // check and the array check each run on their own.
                Image2 decoder = Conversions.castNullable(page.getPayload(), Image2.class);
                // An Image2 payload is disposed only when its memory estimate is exactly 512.
                if (decoder!=null && decoder.getMemoryEstimate() == 512)
                    decoder.dispose();
                Disposable2[] block = Conversions.castNullable(page.getPayload(), Disposable2[].class);
                if (block != null) {
                    for (Disposable2 item : block) {
                        // Null entries in the array are skipped.
                        if (item != null)
                            item.dispose();
                    }
                }
            }
        }
        // Base release runs after all page payloads are handled.
        super.onRelease();
    }

    public abstract void readPageTable(AbstractStream stream);

    protected abstract void loadRaw(Rect2 region, int page, PixelConverter rawPixelLoader);
}
