package app.forms.media.imaging.internal.core.model;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import lib.imaging.vector.core.model.Position;

public class GifSingleChildNode extends GifModelNode {

    private Position child = new Position();

    /**
     * Creates new solid copy of current GifModelNode
     */
    @Override
    public GifModelNode copy() {
        GifSingleChildNode node = new GifSingleChildNode();

        node.copySinkTo(getSink());
        // The child Position is copied into the new node, not shared with it.
        node.copyChildTo(child);
        return node;
    }

    /**
     * Accepts AffineMatrix transform to sink, child
     */
    @Override
    public void accept(AffineMatrix affineMatrix) {
        sink.transform(affineMatrix);
        // sink and child take the same matrix, so they stay aligned.
        child.transform(affineMatrix);
    }

    /**
     * Copies the specified Position into child
     */
    public final void copyChildTo(Position position) {
        position.copyTo(child);
    }

    /**
     * Gets child property
     */
    public final Position getChild() {
        return child;
    }
}
