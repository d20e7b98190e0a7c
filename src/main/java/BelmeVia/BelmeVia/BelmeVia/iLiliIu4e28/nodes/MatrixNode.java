/*
 * ExtNode holding a two-dimensional Point2 array and its own Rect2, filled through accept; default
 * key 90.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public final class MatrixNode extends ExtNode
{
    private Point2[][] matrix;
    private Rect2 visitor = new Rect2();

    public MatrixNode()
    {
        super(90);
    }

    public MatrixNode(Frame2 data)
    {
        super(data);
    }

    public final Rect2 getVisitor()
    {
        return visitor;
    }

    public final void setMatrix(Point2[][] value)
    {
        matrix = value;
    }

    public final Point2[][] getMatrix()
    {
        return matrix;
    }

    /**
     * Hands the node's own Rect2 to copyTo on source; the field is never reassigned and source is
     * not kept.
     */
    public final void accept(Rect2 source)
    {
        source.copyTo(visitor);
    }
}
