/*
 * Adds no members; sits between BaseNode and LeafNode.
 */
package app.forms.core.nodes;

public abstract class AbstractNode extends BaseNode {
}
