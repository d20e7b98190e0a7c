/*
 * Holds a precinct's start point, its width and an array of BoundingBox blocks, each stored and
 * returned through plain getters and setters.
 */
package app.forms.core.imaging.jpeg2000.codestream;

public class Precinct {

    private long xStart;
    private long yStart;
    private long width;
    private BoundingBox[] blocks;

    /**
     * Stores the array reference as given; getBlocks returns that same array.
     */
    public void setBlocks(BoundingBox[] value) {
        blocks = value;
    }

    public long getXStart() {
        return xStart;
    }

    public void setXStart(long value) {
        xStart = value;
    }

    public void setYStart(long value) {
        yStart = value;
    }

    public long getYStart() {
        return yStart;
    }

    public BoundingBox[] getBlocks() {
        return blocks;
    }

    public void setWidth(long value) {
        width = value;
    }

    public long getWidth() {
        return width;
    }
}
