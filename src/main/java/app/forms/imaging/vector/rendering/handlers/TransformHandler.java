/*
 * Builds a path from a ByteBlock's children and data, may replace it with rotated copies, flattens
 * it into a kept GlyphGroup, and sets the block's bounds from it; apply appends that group to the
 * page's document. After the bounds are taken, the group is shifted by the negated block offset;
 * e.g. an offset of (10, 5) moves a point at (12, 7) to (2, 2).
 */
package app.forms.imaging.vector.rendering.handlers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import vendor.shaded.lib.toolkit.internal.engine.path.PathBuilder;
import app.core.lib.graphics.vector.engine.outline.PathOutliner;
import lib.imaging.sdk.core.internal.impl.page.DocumentPage;
import app.forms.graphics.nodes.ByteBlock;
import app.forms.graphics.nodes.ModelState;
import app.forms.graphics.nodes.Node2;
import app.forms.graphics.nodes.Transform2;

public class TransformHandler extends MapAction {
    private GlyphGroup group;

    @Override
    public void initBounds(Transform2 node, DocumentPage page) {
        ByteBlock block = Conversions.<ByteBlock>castNullable(node, ByteBlock.class);
        if(block == null) return;
        if(block.getChildren() == null) return;
        if(block.getChildren().length == 0) return;
        PathBuilder path = PathBuilder.build(block.getChildren(), block.getData());
        // block and node are one object, so the ModelState tested here is the one cast on the next
        // line.
        if(Conversions.isInstanceOf(block.getLeaf(), ModelState.class)) {
            path = PathOutliner.rotateCopies((ModelState)node.getLeaf(), path);
            // The page is set visible only on this rotated-copies path.
            page.setVisible(true);
        }
        group = PathOutliner.flattenPath(path);
        // The bounds are taken before the offset shift, so they keep the unshifted coordinates.
        block.setMatrix(PathOutliner.boundsOf(group));
        // move the group so that the block's offset becomes the origin
        group.applyToChildren(new AffineMatrix(1, 0, 0, 1, -block.getOffset().getX(), -block.getOffset().getY()));
    }

    @Override
    public void apply(DocumentPage page, Node2 node) {
        if(group == null) return;
        page.getDocument().append(group);
    }

    @Override
    public void finish(DocumentPage page, Node2 node) {
    }
}
