package app.forms.media.imaging.internal.core.model;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;

public class GifFlatNode extends GifModelNode {

    /**
     * Creates new solid copy of current GifModelNode
     */
    @Override
    public GifModelNode copy() {
        GifFlatNode node = new GifFlatNode();

        node.copySinkTo(getSink());
        return node;
    }

    /**
     * Accepts AffineMatrix transform to sink.
     */
    @Override
    public void accept(AffineMatrix affineMatrix) {
        // Only sink is transformed, the same as in the plain node.
        sink.transform(affineMatrix);
    }
}
