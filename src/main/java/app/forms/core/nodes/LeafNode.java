/*
 * Final, member-less end of the chain from AbstractPublicKeyHandler.
 */
package app.forms.core.nodes;

public final class LeafNode extends AbstractNode {
}
