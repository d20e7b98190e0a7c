package app.forms.media.imaging.internal.core.model;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import lib.imaging.vector.core.model.Position;

public abstract class GifModelNode {

    /**
     * Every node starts with its own Position, so sink is never null unless a subclass replaces
     * it.
     */
    protected Position sink = new Position();

    /**
     * Copies the given position into sink
     */
    public final void copySinkTo(Position sink) {
        // The argument is the source and this node's sink is the target, so the name reads
        // backwards.
        sink.copyTo(this.sink);
    }

    public abstract GifModelNode copy();

    /**
     * Accepts AffineMatrix transform to sink
     */
    public abstract void accept(AffineMatrix affineMatrix);

    /**
     * Gets sink property
     */
    public final Position getSink() {
        return sink;
    }
}
