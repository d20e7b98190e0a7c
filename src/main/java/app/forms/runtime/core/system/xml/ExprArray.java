/*
 * Takes the entry array from a StringInternPool once, at construction, and getNodes returns that
 * same array.
 */
package app.forms.runtime.core.system.xml;

class ExprArray {
    private StringInternPool.Entry[] nodes;

    public ExprArray(StringInternPool state, int idx) {
        this.nodes = state.toNodeArray();
    }

    public final StringInternPool.Entry[] getNodes() {
        return this.nodes;
    }
}
