/*
 * Node pointing at any other PsdNode, with an int type. The type is stored independently and never
 * checked against the node's class.
 */
package app.forms.internal.psd.model;

public final class Link extends PsdNode {
    private PsdNode node;
    private int type;

    public final void setNode(PsdNode node) {
        this.node = node;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final PsdNode getNode() {
        return node;
    }

    public final int getType() {
        return type;
    }
}
