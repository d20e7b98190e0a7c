/*
 * Mutable holder of numeric, boolean and array settings filled in through setters. Only count and
 * the extent field can be read back, via getCount and getWidth.
 */
package app.forms.core.runtime.system.content;

public class ValueHolder {
    /**
     * Array fields start out null until their setter runs.
     */
    private double[] xs;
    private boolean enabled;
    private double start;
    /**
     * count defaults to 0 until setCount runs, and getCount returns whatever was last set, so
     * negative values come back unchanged.
     */
    private int count;
    private int kind;
    private double offset;
    private double[] points;
    private double angle;
    private double ratio;
    private int depth;
    private double[] weights;
    /**
     * Holds the value passed to setHeight, and stays 0.0, the default for a double field, until
     * that setter is called.
     */
    private double extent;
    private double scale;
    private int order;
    private boolean visible;
    private int flags;
    private boolean locked;
    private double[] matrix;
    private boolean clipped;
    private int index;
    private double tolerance;
    private int limit;
    private double[] deltas;

    /**
     * No setter checks its argument: any int, double, boolean or null array is stored as given.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Array setters store the given reference, so later changes the caller makes to that array
     * show through here.
     */
    public void setXs(double[] xs) {
        this.xs = xs;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public void setWeights(double[] weights) {
        this.weights = weights;
    }

    public void setMatrix(double[] matrix) {
        this.matrix = matrix;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setClipped(boolean clipped) {
        this.clipped = clipped;
    }

    public void setTolerance(double tolerance) {
        this.tolerance = tolerance;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setStart(double start) {
        this.start = start;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setDeltas(double[] deltas) {
        this.deltas = deltas;
    }

    public void setHeight(double extent) {
        this.extent = extent;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // Reads the same field that setHeight writes.
    public double getWidth() {
        return this.extent;
    }

    public void setPoints(double[] points) {
        this.points = points;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setFlags(int flags) {
        // flags is stored whole, with no bit masking applied.
        this.flags = flags;
    }


}
