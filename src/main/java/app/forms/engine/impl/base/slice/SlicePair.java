/*
 * Immutable holder of a left and a right slice together with an integer count.
 */
package app.forms.engine.impl.base.slice;

public final class SlicePair {
    public final Slice left;
    public final Slice right;
    public final int count;

    public SlicePair(Slice left, Slice right, int count) {
        this.left = left;
        this.right = right;
        this.count = count;
    }
}
