/*
 * Reads a page information segment through the inherited reader and creates the page bitmap,
 * prefilled with the default pixel taken from the flags field. Region segments passed to
 * linkReference are drawn into that bitmap at their own offsets with their own combination
 * operator, so getModel returns the composed page.
 */
package app.app.app.imaging.bilevel;

import app.forms.runtime.core.system.BaseException;
import app.forms.core.util.base.Coercions;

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
        // Fields are read with widths 4, 4, 4, 4, 1 and 2. Only the first two values (passed to
        // Bitmap2) and the flags are kept; the other reads just advance the reader.
        width = reader.readValue(4);
        rightBits = reader.readValue(4);
        reader.readValue(4);
        reader.readValue(4);
        flags = reader.readValue(1);
        reader.readValue(2);
        // Data ending inside the page information is treated as a corrupt segment.
        if (reader.atEndOfData()) {
            throw new BaseException("Broken page information");
        }

        // Bit 2 of the flags byte is the page's default pixel value.
        defaultPixel = (flags >> 2) & 0x1;
        // The bitmap starts entirely in the default pixel value, so regions that are never
        // combined in show that value.
        model = new Bitmap2(width, rightBits);
        if (defaultPixel == 1) {
            model.fill();
        } else {
            model.clear();
        }
    }

    /**
     * Only a RegionSegment with a decoded bitmap changes the page; any other segment, or a region
     * without a bitmap, is ignored.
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
