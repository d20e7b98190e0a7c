/*
 * Answers RawFilter's metric queries from a TrueTypeFont: widths from hmtx, the bounding box and
 * units per em from head, and ascent and descent from hhea, each with a fallback when its table is
 * missing. Only the bounding box is cached; every other value is reread from the font on each
 * call.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.IntFormatter;

public
class
        CachedGlyphMetrics extends RawFilter
{
    CachedGlyphMetrics(TrueTypeFont font)
    {
        this.source = font;
        if (font != null && font.getCmap() != null)
        { font.getCmap().getSubtables(3, 1); }
    }

    private BoundingBox boundingBox;
    private Object cacheLock = new Object();
    private Object metricsLock = new Object();
    private TrueTypeFont source;

    @Override
    public double getWidth(ValueNode cax) {
        NumberValue cacheIndex = Coercions.castOrNull(cax, NumberValue.class);
        if (cacheIndex != null) {
            double fontCacheIndex = 0;
            // Picks the index in this order: a one-entry hmtx gives that entry, no hmtx gives
            // hhea's metric count (or 0 without hhea), a value past the last entry gives hmtx's
            // start index, otherwise the entry at the value; e.g. three entries and value 5 take
            // the start index.
            int glyphIndex = source.getHmtx() != null && source.getHmtx().getMetrics().size() == 1 ?
                    source.getHmtx().getMetrics().get(0).index : source.getHmtx() == null ? source.getHhea() == null ?
                    0 : source.getHhea().getNumberOfHMetrics() : cacheIndex.getValue() > source.getHmtx().getMetrics().size() - 1 ?
                    source.getHmtx().getStartIndex() : source.getHmtx().getMetrics().get(cacheIndex.getValue()).index;
            // Keeps the low 16 bits, so 65537 becomes 1.
            fontCacheIndex = glyphIndex & 65535;
            return fontCacheIndex;
        }
        else {
            return super.getWidth(cax);
        }
    }

    @Override
    public BoundingBox getDomain()
    {
        if (boundingBox == null)
        {
            synchronized (cacheLock) {
                // Checked again under the lock so concurrent first callers build only one box;
                // without a head table the box is all zeros.
                if (boundingBox == null) {
                    boundingBox =  source.getHead() != null ? new BoundingBox(source.getHead().getXMin(),
                            source.getHead().getYMin(), source.getHead().getXMax(), source.getHead().getYMax()) :
                            new BoundingBox(0, 0, 0, 0);
                }
            }
        }
        return boundingBox;
    }

    @Override
    public long getUnitsPerEm() {
        return source.getHead() == null ? 1000 : source.getHead().getUnitsPerEm();
    }

    @Override
    public double getMatrixX() {
        return source.getHhea() != null ? source.getHhea().getAscent() : 0;
    }

    @Override
    public double getMatrixY() {
        return source.getHhea() != null ? source.getHhea().getDescent() : 0;
    }

    @Override
    final int getGlyphIndex(ValueNode cax) {
        NumberValue id = Coercions.castOrNull(cax, NumberValue.class);
        // Non-numeric values fall back to their hash code.
        if (id != null) { return IntFormatter.identity(id.getValue()); } return cax.hashCode();
    }
}
