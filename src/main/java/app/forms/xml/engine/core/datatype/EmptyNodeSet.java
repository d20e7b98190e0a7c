/*
 * Models a node set with no members: it reports itself empty and returns itself when simplified or
 * selected by name.
 */
package app.forms.xml.engine.core.datatype;

final class EmptyNodeSet extends NodeSet {
    public EmptyNodeSet(ContextNode2 context) {
        super(context);
    }

    @Override
    public final NodeSet simplify() {
        return this;
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final NodeSet select(String name) {
        return this;
    }
}
