package app.forms.runtime.core.system.xml;

/**
 * Holds the node array taken from the pool; idx is not used.
 */
class ExprArray {
    private ExprNode[] nodes;

    public ExprArray(StringInternPool state, int idx) {
        this.nodes = state.toNodeArray();
    }

    public final ExprNode[] getNodes() {
        return this.nodes;
    }
}
