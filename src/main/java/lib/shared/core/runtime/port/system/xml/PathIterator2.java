/*
 * A cursor for a single start position. matches succeeds only while the index is 0, and getCurrent
 * returns null at index 0 and the base class's cursor otherwise.
 */
package lib.shared.core.runtime.port.system.xml;

class PathIterator2 extends PeekingCursor {

    public PathIterator2(AbstractNodeCursor nav, NamespaceSupport nsp){
        super(nav, nsp);
    }
    
    public PathIterator2(PositionIterator iter){
        super(iter);
    }

    protected PathIterator2(PathIterator2 other){
        super(other, true);
    }

    @Override
    public AbstractNodeCursor getCurrent(){
        return getIndex() == 0 ? null : value;
    }

    @Override
    public NodeCursor copy(){
        return new PathIterator2(this);
    }

    @Override
    public boolean matches(){
        return getIndex() == 0;
    }

}
