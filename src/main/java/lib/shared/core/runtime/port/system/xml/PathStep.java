/*
 * A base for a path step on one axis. Evaluation builds the axis iterator from the context and
 * wraps it with this step in a FilteredIterator. The axis id alone decides the
 * context-independence, subtree and node-set flags.
 */
package lib.shared.core.runtime.port.system.xml;

abstract class PathStep extends PathExpression {
    public PathStep(int axisId){
        axis = new Axis(axisId);
    }
    
    public final Axis getAxis() {
        return axis;
    }
    
    @Override
    public final Object evaluate(PositionIterator iter) {
        // The axis iterator is built from the incoming iterator on each call, so every evaluation
        // starts a fresh walk.
        PositionIterator iter1 = axis.createIterator(iter);
        return new FilteredIterator(iter1, this);
    }
    
    @Override
    final boolean isContextIndependent() {
        // Axis ids 0, 1, 4, 5, 6 and 10 (ancestor, ancestor-or-self, descendant,
        // descendant-or-self, following, preceding) give false; every other id gives true.
        int kind = axis.getAxisId();
        return kind != 0 && kind != 1 
                && kind != 4 && kind != 5 
                && kind != 6 && kind != 10;
    }
    
    @Override
    final boolean isSubtree() {
        int kind = axis.getAxisId();
        boolean result = 
                kind == 0 || kind == 1
                || kind == 6 || kind == 7;
        // Example: axis id 3 is in neither group, so result stays false and the method returns
        // true; ids 0, 1, 6, 7, 9, 10 and 11 return false.
        switch(kind) {
        case 9:
        case 10:
        case 11:
            result = true;
            break;
        }
        return !result;
    }
    
    public abstract boolean matchNode(NamespaceSupport nsp, AbstractNodeCursor li);
    
    @Override
    public final boolean isNodeSet() {
        int kind = axis.getAxisId();
        // Ids 0, 1, 2, 8, 10 and 11 give true; every other id gives false.
        return kind == 0 || kind == 1 || kind == 2
                || kind == 8 || kind == 10 || kind == 11;
    }
    
    
    protected Axis axis;
}
