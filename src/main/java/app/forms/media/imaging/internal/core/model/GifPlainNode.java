/*
 * Model node whose only geometry is the inherited sink: copy duplicates the sink into a new node,
 * and accept transforms that sink in place.
 */
package app.forms.media.imaging.internal.core.model;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;

public class GifPlainNode extends GifModelNode {

    /**
     * Creates new solid copy of current GifModelNode
     */
    @Override
    public GifModelNode copy() {
        GifPlainNode node = new GifPlainNode();

        node.copySinkTo(getSink());
        return node;
    }

    @Override
    public void accept(AffineMatrix affineMatrix) {
        sink.transform(affineMatrix);
    }
}
