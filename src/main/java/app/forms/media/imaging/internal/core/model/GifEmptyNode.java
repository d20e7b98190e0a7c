/*
 * Model node with no geometry of its own: copy returns a fresh instance without copying the sink,
 * and accept ignores the transform.
 */
package app.forms.media.imaging.internal.core.model;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;

public class GifEmptyNode extends GifModelNode {

    /**
     * Creates new solid copy of current GifModelNode
     */
    @Override
    public GifModelNode copy() {
        GifEmptyNode node = new GifEmptyNode();

        return node;
    }

    @Override
    public void accept(AffineMatrix affineMatrix) {
    }
}
