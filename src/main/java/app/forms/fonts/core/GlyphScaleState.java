/*
 * Mutable state for glyph scaling, with paired getters and setters. It holds weight and value
 * arrays, a count, a scale factor, flag bits and a ScaleHelper. The helper starts as a fresh
 * ScaleHelper; the arrays start null and the numbers start at zero.
 */
package app.forms.fonts.core;

final class GlyphScaleState
{
    /**
     * The setters store the caller's array reference, so later changes to that array show through
     * getWeights and getValues.
     */
    private double[] weights;
    private double[] values;
    private int count;
    private double scale;
    private int flags;
    /**
     * Created eagerly, so getHelper returns a non-null helper unless setHelper replaces it with
     * null.
     */
    private ScaleHelper helper = new ScaleHelper();

    public GlyphScaleState() {
    }

    public final double[] getValues() {
        return this.values;
    }
    
    public final void setHelper(ScaleHelper value) {
        this.helper = value;
    }
    
    public final void setFlags(int value) {
        this.flags = value;
    }
    
    public final ScaleHelper getHelper() {
        return this.helper;
    }
    
    public final double getScale() {
        return this.scale;
    }
    
    public final double[] getWeights() {
        return this.weights;
    }
    
    public final void setValues(final double[] value) {
        this.values = value;
    }
    
    public final void setScale(final double value) {
        this.scale = value;
    }
    
    public final void setWeights(final double[] weights) {
        this.weights = weights;
    }
    
    public final int getFlags() {
        return this.flags;
    }
    
    public final int getCount() {
        return this.count;
    }
    
    public final void setCount(final int count) {
        this.count = count;
    }
}
