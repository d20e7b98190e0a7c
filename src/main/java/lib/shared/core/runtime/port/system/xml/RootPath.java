/*
 * A path expression that copies the current cursor, calls skipAll on the copy, and yields it
 * through a PathIterator2 built with the iterator's namespace context. Its string form is empty.
 */
package lib.shared.core.runtime.port.system.xml;

final class RootPath extends PathExpression {
    @Override
    public final Object evaluate(PositionIterator iter) {
        // An iterator that has not been advanced (index 0) is advanced on a copy, so getCurrent
        // has a position and the caller's iterator stays where it was.
        if(iter.getIndex() == 0) {
            PositionIterator iterator1 = (PositionIterator)iter.copy();
            iterator1.advance();
            iter = iterator1;
        }
        // skipAll runs on a copy, so the caller's current cursor is not moved.
        AbstractNodeCursor nodes = iter.getCurrent().copy();
        nodes.skipAll();
        NamespaceSupport context = iter.getContext();
        return new PathIterator2(nodes, context);
    }
    
    @Override
    public final String toString() {
        return "";
    }
    
    @Override
    final boolean isContextIndependent() {
        return true;
    }
    
    @Override
    final boolean isSubtree() {
        return false;
    }
}
