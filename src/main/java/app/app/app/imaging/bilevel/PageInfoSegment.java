package app.app.app.imaging.bilevel;

import app.forms.runtime.core.system.BaseException;
import app.forms.core.util.base.Coercions;

/**
 * Page information segment; builds the page bitmap, which later region segments are combined into.
 */
class PageInfoSegment extends Segment
{
    private int width;
    private int rightBits;
    private int flags;
    private int defaultPixel;
    private Bitmap2 model;

    PageInfoSegment(DecoderOptions options)
    {
        super(options);
        // Fields are read in a fixed order; the unnamed reads are consumed only to keep the stream
        // position aligned.
        width = BitReader.readBits(4);
        rightBits = BitReader.readBits(4);
        BitReader.readBits(4);
        BitReader.readBits(4);
        flags = BitReader.readBits(1);
        BitReader.readBits(2);
        // A set flag at this point is treated as a corrupt segment.
        if (BitReader.readFlag()) {
            throw new BaseException("Broken page information");
        }

        // flags comes from a single-bit read, so bit 2 is always 0 and the page starts cleared.
        defaultPixel = (flags >> 2) & 0x1;
        model = new Bitmap2(width, rightBits);
        if (defaultPixel == 1) {
            model.fill();
        } else {
            model.clear();
        }
    }

    /**
     * Only region segments that already hold a bitmap are drawn onto the page; any other segment
     * is ignored.
     */
    final void linkReference(Segment segment)
    {
        if (segment instanceof RegionSegment) {
            RegionSegment region = Coercions.castOrNull(segment, RegionSegment.class);
            if (region.getBitmap() != null) {
                model.combine(region.getBitmap(), region.getX(), region.getY(), region.getCombOp());
            }
        }
    }

    final Bitmap2 getModel()
    {
        return model;
    }

}
