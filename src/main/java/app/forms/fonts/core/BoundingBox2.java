/*
 * Stores three coordinate pairs, (x1, y1), (x2, y2) and (x3, y3), in six double fields. It
 * implements MutablePoint by copying all six into a new instance and by shifting every pair by the
 * same offset.
 */
package app.forms.fonts.core;

public class BoundingBox2 implements MutablePoint
{
    private double x1;

    public double getX1()
    {
        return x1;
    }

    private double y1;

    public double getX2()
    {
        return x2;
    }

    private double x2;

    public double getY1()
    {
        return y1;
    }

    private double y2;

    public double getX3()
    {
        return x3;
    }

    private double x3;

    /**
     * The fields are passed in constructor order (x1, y1, x2, y2, x3, y3), and all of them are
     * primitive doubles. Translating the copy therefore leaves this instance unchanged.
     */
    @Override
    public MutablePoint copy()
    { return new BoundingBox2(x1, y1, x2, y2, x3, y3); }

    public double getY3()
    {
        return y3;
    }

    private double y3;

    public double getY2()
    { return y2; }

    /**
     * Adds the offset to every point rather than setting a position, so calling it twice moves
     * the points twice.
     */
    @Override
    public  void translate(final double x, final double y)
    {
        this.x1 += x;
        this.x2 += x;
        this.x3 += x;
        this.y1 += y;
        this.y2 += y;
        this.y3 += y;
    }

    /**
     * The arguments interleave x and y per pair, not all x values first, so callers must pass x1,
     * y1, x2, y2, x3, y3.
     */
    public BoundingBox2(final double x1, final double y1, final double x2, final double y2,
                        final double x3, final double y3)
    {
        this.x1 = x1;
        this.x2 = x2;
        this.x3 = x3;
        this.y1 = y1;
        this.y2 = y2;
        this.y3 = y3;
    }
}
