package app.forms.core.media.codec.decoder.block;

/**
 * The loop-filter strength of one macroblock, set while the row is decoded and read when the row
 * is filtered: the edge level (0 turns filtering off), the interior limit and whether the inner
 * sub-block edges are filtered too.
 */
public class Slot {
    private int filterLevel;
    private int innerLimit;
    private boolean innerFilter;

    public int getFilterLevel() {
        return filterLevel;
    }

    public void setFilterLevel(int filterLevel) {
        this.filterLevel = filterLevel;
    }

    public int getInnerLimit() {
        return innerLimit;
    }

    public void setInnerLimit(int innerLimit) {
        this.innerLimit = innerLimit;
    }

    public boolean isInnerFilter() {
        return innerFilter;
    }

    public void setInnerFilter(boolean innerFilter) {
        this.innerFilter = innerFilter;
    }
}
