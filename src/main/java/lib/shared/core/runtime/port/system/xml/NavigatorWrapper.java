package lib.shared.core.runtime.port.system.xml;

final class NavigatorWrapper
        extends Candidate {

    private Candidate wrapped;

    private NavigatorWrapper(NavigatorWrapper other) {
        super(other);
        // Copies deep-copy the wrapped navigator so the two wrappers advance independently.
        wrapped = (Candidate) other.wrapped.copy();
    }

    public NavigatorWrapper(Candidate navigator) {
        super(navigator.getContext());
        wrapped = navigator;
    }

    @Override
    public final AbstractNodeCursor getNodeType() {
        return wrapped.getNodeType();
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
        // Reports the wrapped navigator's reverse-axis flag as the match result.
        return wrapped.isReverseAxis();
    }
}
