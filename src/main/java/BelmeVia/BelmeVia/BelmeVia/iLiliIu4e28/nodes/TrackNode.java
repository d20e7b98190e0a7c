/*
 * Adds an int depth and a TagIndex reference to BaseNode, each stored and read back unchanged.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.imaging.records.TagIndex;

public final class TrackNode extends BaseNode {
    private int depth;
    private TagIndex target;

    public TrackNode(Frame2 base) {
        super(base);
    }

    /**
     * Keeps the same TagIndex instance the caller passes; getTarget returns null until set.
     */
    public final void setTarget(TagIndex target) {
        this.target = target;
    }

    public final TagIndex getTarget() {
        return this.target;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

    public final int getDepth() {
        return this.depth;
    }
}
