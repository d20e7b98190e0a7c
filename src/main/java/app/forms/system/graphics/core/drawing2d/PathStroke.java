package app.forms.system.graphics.core.drawing2d;

/**
 * A custom line cap: a fill path and a stroke path drawn at a line end, with the base cap it
 * stands on, the inset from the line end, the scale of the cap against the pen width, the join
 * of its stroke and the caps of its own stroke.
 */
public class PathStroke {
    protected GlyphPath startPath;
    protected GlyphPath endPath;
    protected int cap;
    protected float strokeWidth;
    /**
     * Defaults to 1, so isFixedWidth stays false until a scale of its own is set; reset puts it
     * back to 1.
     */
    protected float opacity = 1.0F;
    private int count;
    private int startIndex;
    private int endIndex;

    /** An empty cap for subclasses that build their own paths. */
    protected PathStroke() {
    }

    /** Clears both paths and sets every setting back to its default. */
    protected void reset() {
        startPath = null;
        endPath = null;
        cap = 0;
        strokeWidth = 0.0F;
        opacity = 1.0F;
        count = 0;
        startIndex = 0;
        endIndex = 0;
    }

    /** Copies the settings of source into target; the paths are copied deep. */
    protected static void copyInto(PathStroke source, PathStroke target) {
        // Paths are copied deep so target and source never share a path, and a later change to one
        // leaves the other's outline alone.
        target.startPath = source.startPath == null ? null : (GlyphPath) source.startPath.copy();
        target.endPath = source.endPath == null ? null : (GlyphPath) source.endPath.copy();
        target.cap = source.cap;
        target.strokeWidth = source.strokeWidth;
        target.opacity = source.opacity;
        target.count = source.count;
        target.startIndex = source.startIndex;
        target.endIndex = source.endIndex;
    }

    /** Drops both paths. */
    public void dispose() {
        // The settings are kept and only the paths go, so isEmpty is true afterwards.
        startPath = null;
        endPath = null;
    }

    /**
     * @param fillPath   the filled outline of the cap, or null
     * @param strokePath the stroked outline of the cap, or null
     */
    public PathStroke(GlyphPath fillPath, GlyphPath strokePath) {
        this(fillPath, strokePath, 0, 0.0F);
    }

    /**
     * baseInset is kept as strokeWidth, the distance from the line end; the join, scale and stroke
     * caps start at their defaults.
     */
    public PathStroke(GlyphPath fillPath, GlyphPath strokePath, int baseCap, float baseInset) {
        this.startPath = fillPath;
        this.endPath = strokePath;
        this.cap = baseCap;
        this.strokeWidth = baseInset;
    }

    /** The fill path (live, not a copy). */
    public GlyphPath getStartPath() {
        return startPath;
    }

    /** The stroke path (live, not a copy). */
    public GlyphPath getEndPath() {
        return endPath;
    }

    /** True when neither the fill path nor the stroke path holds a point. */
    public boolean isEmpty() {
        return (startPath == null || startPath.getPointCount() == 0)
                && (endPath == null || endPath.getPointCount() == 0);
    }

    public int getCap() {
        return cap;
    }

    public void setCap(int cap) {
        this.cap = cap;
    }

    /** The distance between the cap and the line end. */
    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /** The cap's scale against the pen width (1 by default). */
    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    /**
     * True when the cap was given a width scale of its own (other than the default 1): it is then
     * drawn at that scale of the pen width, and only a default-scale cap is sized to stay visible
     * under the transform.
     */
    public boolean isFixedWidth() {
        // Exact float comparison: any scale but exactly 1, even 0.999, counts as fixed.
        return opacity != 1.0F;
    }

    /** The line join of the cap's stroke. */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** Sets the start and end caps of the cap's own stroke. */
    public void setIndexRange(int startIndex, int endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    /** Writes the start and end caps of the cap's own stroke into the first slot of each array. */
    public void fillIndexRange(int[] startIndex, int[] endIndex) {
        // Both arrays need a first slot; an empty endIndex throws after startIndex[0] has already
        // been written.
        startIndex[0] = this.startIndex;
        endIndex[0] = this.endIndex;
    }

    /** A deep copy: the paths are copied too. */
    public Object copy() {
        // The four-argument constructor takes only some settings, so the rest are copied by hand
        // below; a new field must be added here and in copyInto.
        PathStroke result = new PathStroke(
                startPath == null ? null : (GlyphPath) startPath.copy(),
                endPath == null ? null : (GlyphPath) endPath.copy(),
                cap, strokeWidth);
        result.opacity = opacity;
        result.count = count;
        result.startIndex = startIndex;
        result.endIndex = endIndex;
        return result;
    }
}
