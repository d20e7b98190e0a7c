/*
 * Delegates the current node, the count and each step to a wrapped position iterator, while the
 * context comes from that iterator at construction. copy builds a new wrapper around a copy of the
 * wrapped iterator rather than sharing it.
 */
package lib.shared.core.runtime.port.system.xml;

final class NavigatorWrapper
        extends PositionIterator {

    private PositionIterator wrapped;

    private NavigatorWrapper(NavigatorWrapper other) {
        super(other);
        wrapped = (PositionIterator) other.wrapped.copy();
    }

    public NavigatorWrapper(PositionIterator navigator) {
        super(navigator.getContext());
        wrapped = navigator;
    }

    @Override
    public final AbstractNodeCursor getCurrent() {
        return wrapped.getCurrent();
    }

    @Override
    public final int getCount() {
        return wrapped.getCount();
    }

    @Override
    public final NodeCursor copy() {
        return new NavigatorWrapper(this);
    }

    @Override
    public final boolean matches() {
        // Each step of this wrapper is a step of the wrapped navigator.
        return wrapped.advance();
    }
}
