package lib.shared.core.runtime.port.system.xml;

/**
 * XPath id(object): the elements whose ID is one of the whitespace-separated tokens of the
 * argument (the string values of all its nodes when it is a node set), in document order, each
 * once. A node is found through its navigator's moveToPrefix (move to the element of an ID).
 */
final class XPathIdFunction extends XPathFunction {
    private final Expression argument;

    XPathIdFunction(ArgumentList args) {
        // Null means id() with no argument, and a next node means more than one; both fail when
        // parsed.
        if (args == null || args.getNext() != null) {
            throw new FunctionArgumentException("id takes 1 arg");
        }
        argument = args.getExpression();
    }

    @Override
    public int getReturnType() {
        return NODE_SET;
    }

    @Override
    public Object evaluate(PositionIterator iter) {
        Object value = argument.evaluate(iter);
        StringBuilder ids = new StringBuilder();
        if (value instanceof NodeCursor) {
            // Walked on a copy, so the argument's own cursor keeps its place.
            NodeCursor nodes = ((NodeCursor) value).copy();
            while (nodes.advance()) {
                // The trailing space keeps the values of separate nodes apart: "a" and "b" give "a
                // b ", not "ab".
                ids.append(nodes.getCurrent().getValue()).append(' ');
            }
        } else {
            ids.append(toXPathString(value));
        }
        java.util.List<AbstractNodeCursor> found = new java.util.ArrayList<>();
        // An empty or all-space argument splits to one empty token, which is skipped below.
        for (String id : ids.toString().trim().split("[ \t\r\n]+")) {
            // A fresh copy of the context node for each token, since moveToPrefix moves the cursor
            // it is called on.
            AbstractNodeCursor n = iter.getCurrent().copy();
            if (id.isEmpty() || !n.moveToPrefix(id)) {
                continue;
            }
            boolean seen = false;
            for (AbstractNodeCursor f : found) {
                // Duplicates are judged by node identity, so "a a", or two IDs of one element,
                // yield it once.
                seen |= f.isSameNode(n);
            }
            if (!seen) {
                found.add(n);
            }
        }
        // Nodes arrive in token order; sorting puts them in document order.
        found.sort(new NodeOrderComparator2());
        return new ListIterator(iter.getContext(), found);
    }

    @Override
    public String toString() {
        return "id(" + argument + ")";
    }

    /** The nodes of a list, in list order. */
    private static final class ListIterator extends PositionIterator {
        private final java.util.List<AbstractNodeCursor> nodes;

        ListIterator(NamespaceSupport context, java.util.List<AbstractNodeCursor> nodes) {
            super(context);
            this.nodes = nodes;
        }

        private ListIterator(ListIterator other) {
            super(other);
            this.nodes = other.nodes;
        }

        @Override
        public boolean matches() {
            // Index 0 is before the first node; it can advance while the index is below the size.
            return getIndex() < nodes.size();
        }

        @Override
        public AbstractNodeCursor getCurrent() {
            // Null until the first advance.
            return getIndex() == 0 ? null : nodes.get(getIndex() - 1);
        }

        @Override
        public NodeCursor copy() {
            return new ListIterator(this);
        }

        @Override
        public int getCount() {
            return nodes.size();
        }
    }
}
