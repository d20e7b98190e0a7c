package app.forms.common.runtime.interop.system.core;

/**
 * Simple listener that forwards swap events back to the owning array.
 *
 */
final class ForwardingListener implements ArrayBase.Swapper {
    private ArrayBase owner;

    ForwardingListener(ArrayBase owner) {
        this.owner = owner;
    }

    @Override
    public final void swap(int first, int second) {
        // Passes indices through unchanged. owner is set once in the constructor and not
        // reassigned here.
        owner.swap(first, second);
    }
}
