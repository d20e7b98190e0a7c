/*
 * Wraps a Position, calling copy() on it both when storing it and when returning it.
 */
package app.forms.graphics.nodes;

import lib.imaging.vector.core.model.Position;

public class NodeHolder extends Node2
{
    private Position node = new Position();

    public final Position getNode()
    {
        return node.copy();
    }

    public final void setNode(Position _node)
    {
        node = _node.copy();
    }
}
