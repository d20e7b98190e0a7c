package app.forms.imaging.drawing;

/**
 * Represents point in two-dimensional coordinate system.
 */
public final class PointD {
    /**
     * The X value of point.
     */
    private double x;
    /**
     * The Y value of point.
     */
    private double y;

    /**
     * Initializes new instance of {@link PointD} class.
     */
    public PointD() {
    }

    /**
     * Initializes new instance of {@link PointD} class.
     *
     * @param x The X value of point.
     * @param y The Y value of point.
     */
    public PointD(double x, double y) {
        // The coordinates are mutable, so a shared PointD can be changed by any holder.
        this.x = x;
        this.y = y;
    }

    /**
     * Sets X of the point.
     *
     * @param value The X new value of point.
     */
    public final void setX(double value) {
        this.x = value;
    }

    /**
     * Gets X value of the point.
     *
     * @return The X value of point.
     */
    public final double getX() {
        return this.x;
    }

    /**
     * Gets Y of the point.
     *
     * @return The Y value of point.
     */
    public final double getY() {
        return this.y;
    }

    /**
     * Sets Y value of the point.
     *
     * @param value The Y new value of point.
     */
    public final void setY(double value) {
        this.y = value;
    }
}
