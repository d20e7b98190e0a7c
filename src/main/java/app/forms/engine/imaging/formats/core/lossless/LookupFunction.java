package app.forms.engine.imaging.formats.core.lossless;

/**
 * One of the 14 VP8L spatial predictors: predicts a pixel from its left neighbour and the row
 * above (top[topOffset] is the pixel above, topOffset - 1 above-left, topOffset + 1 above-right).
 */
abstract class LookupFunction {
    /**
     * For modes that read them, top must be valid at topOffset - 1 through topOffset + 1.
     */
    public abstract int applyLookup(int left, int[] top, int topOffset);
}
