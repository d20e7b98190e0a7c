package app.forms;

import app.forms.core.nodes.LeafNode;

/**
 * A holder of a node.
 */
public abstract class NodeHolder
{
    /**
     * The node.
     */
    private LeafNode node;

    /**
     * Gets the represented node.
     *
     * @return A {@see LeafNode} object representing the node.
     */
    final LeafNode getNode()
    {
        // Nothing in this class assigns the node, so the result may be null.
        return this.node;
    }
}
