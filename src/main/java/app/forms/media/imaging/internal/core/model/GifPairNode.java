package app.forms.media.imaging.internal.core.model;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import lib.imaging.vector.core.model.Position;

public class GifPairNode extends GifModelNode {

    private Position firstSink = new Position();
    private Position secondSink = new Position();

    /**
     * Creates new solid copy of current GifModelNode
     */
    @Override
    public GifModelNode copy() {
        GifPairNode node = new GifPairNode();

        node.copySinkTo(getSink());
        // Each copy call writes into the new node's own Position, so the copy shares no position
        // with the original.
        node.copyFirstSinkTo(firstSink);
        node.copySecondSinkTo(secondSink);
        return node;
    }

    /**
     * Accepts AffineMatrix transform to sink, firstSink, secondSink.
     */
    @Override
    public void accept(AffineMatrix affineMatrix) {
        // All three positions take the same matrix, so their relative layout stays the same.
        sink.transform(affineMatrix);
        firstSink.transform(affineMatrix);
        secondSink.transform(affineMatrix);
    }

    /**
     * Copies the specified Position into firstSink
     */
    public final void copyFirstSinkTo(Position position) {
        // Copies values into the existing firstSink and keeps the object identity held by callers
        // of getFirstSink.
        position.copyTo(firstSink);
    }

    /**
     * Gets secondSink property
     */
    public final Position getSecondSink() {
        return secondSink;
    }

    /**
     * Copies the specified Position into secondSink
     */
    public final void copySecondSinkTo(Position position) {
        position.copyTo(secondSink);
    }

    /**
     * Gets firstSink property.
     */
    public final Position getFirstSink() {
        return firstSink;
    }
}
