package app.forms.core.rendering.base.fonts;

/**
 * A single outline point with its filled and edge flags.
 * The first two constructor arguments are not stored.
 */
class Cell
{
    public final int getY()
    {
        return y;
    }

    /**
     * Any call sets visited to true; the argument is ignored, so a cell can never be unmarked.
     */
    public final void markVisited(boolean flag)
    {
        visited = true;
    }

    public final int getX()
    {
        return x;
    }

    public final boolean isEdge()
    {
        return edge;
    }

    public final boolean isFilled()
    {
        return filled;
    }

    public final boolean isVisited()
    {
        return visited;
    }

    /**
     * vertical and horizontal are not stored; visited starts false.
     */
    Cell(int vertical, int horizontal, int x, int y, boolean filled, boolean edge)
    {
        this.dx = vertical;
        this.dy = horizontal;
        this.x = x;
        this.y = y;
        this.filled = filled;
        this.edge = edge;
    }

    /**
     * Whether the segment does not move: its step from the point before is zero once scaled.
     */
    public final boolean isFlat()
    {
        return dx == 0 && dy == 0;
    }

    private final int dx;
    private final int dy;
    private final int x;
    private final int y;
    private final boolean filled;
    private final boolean edge;
    private boolean visited;
}
