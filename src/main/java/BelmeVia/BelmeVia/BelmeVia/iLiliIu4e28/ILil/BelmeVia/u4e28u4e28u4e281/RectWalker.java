/*
 * Visits every position of a width-by-height rectangle row by row. Each visit gets both
 * block-relative and origin-shifted coordinates plus a shared ByteStream, which moves to its next
 * row after each row.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281;

public class RectWalker
{
    private int originX;
    private int originY;
    private int width;
    private int height;
    private ByteStream stream;
    
    public RectWalker(final int originX, final int originY, final int width, final int height, final ByteStream stream) {
        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;
        this.stream = stream;
    }
    
    public void walk(final Visitor visitor) {
        for (int y = 0; y < this.height; ++y) {
            for (int x = 0; x < this.width; ++x) {
                // The absolute coordinates are the local ones plus the origin, so origin (5, 3)
                // turns local (0, 0) into (5, 3).
                visitor.visit(x, y, x + this.originX, y + this.originY, this.stream);
            }
            this.stream.nextRow();
        }
    }
    
    public interface Visitor
    {
        void visit(final int p0, final int p1, final int p2, final int p3, final ByteStream p4);
    }
}
