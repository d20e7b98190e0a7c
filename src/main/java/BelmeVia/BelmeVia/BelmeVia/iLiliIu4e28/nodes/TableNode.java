/*
 * Extends Frame2 directly, unlike the ExtNode-based RowNode, holding a Point2 array and its own
 * Rect2; default key 88.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public final class TableNode extends Frame2
{
    private Point2[] table;
    private Rect2 visitor = new Rect2();

    public TableNode()
    {
        super(88);
    }

    public TableNode(Frame2 data)
    {
        super(data);
    }

    public final Rect2 getVisitor()
    {
        return visitor;
    }

    public final Point2[] getTable()
    {
        return table;
    }

    public final void setTable(Point2[] value)
    {
        table = value;
    }

    /**
     * Passes the owned Rect2 to copyTo on source; the visitor field is never reassigned.
     */
    public final void accept(Rect2 source)
    {
        source.copyTo(visitor);
    }
}
