/*
 * Visits a width-by-height block once per pixel and hands each visit a RasterCursor and a
 * ByteStream. The visitor moves both by reading or writing samples, and the walker calls nextRow
 * on each after every row.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281;

public class BlockWalker
{
    private int width;
    private int height;
    private RasterCursor cursor;
    private ByteStream stream;
    
    public BlockWalker(final int startX, final int startY, final int width, final int height, final RasterCursor cursor, final ByteStream stream) {
        this.width = width;
        this.height = height;
        this.cursor = cursor;
        this.stream = stream;
    }
    
    public void walk(final Visitor visitor) {
        for (int y = 0; y < this.height; ++y) {
            for (int x = 0; x < this.width; ++x) {
                visitor.visit(this.cursor, this.stream);
            }
            this.cursor.nextRow();
            this.stream.nextRow();
        }
    }
    
    public interface Visitor
    {
        void visit(final RasterCursor p0, final ByteStream p1);
    }
}
