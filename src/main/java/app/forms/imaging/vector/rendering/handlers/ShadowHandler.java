/*
 * During initBounds, turns a BinaryBlock's children and data into a path, flattens it into a
 * GlyphGroup kept in a field, and sets the block's bounds from it; apply then appends that group
 * to the page's document.
 */
package app.forms.imaging.vector.rendering.handlers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import vendor.shaded.lib.toolkit.internal.engine.path.PathBuilder;
import app.core.lib.graphics.vector.engine.outline.PathOutliner;
import lib.imaging.sdk.core.internal.impl.page.DocumentPage;
import app.forms.graphics.nodes.BinaryBlock;
import app.forms.graphics.nodes.Node2;
import app.forms.graphics.nodes.Transform2;

public class ShadowHandler extends MapAction {
    private GlyphGroup group;

    @Override
    public void initBounds(Transform2 node, DocumentPage page) {
        BinaryBlock block = Conversions.<BinaryBlock>castNullable(node, BinaryBlock.class);
        if(block == null) return;
        // A null or empty child array builds nothing, so the bounds stay as they were and apply
        // adds only a group kept from an earlier call, if any.
        if(block.getChildren() == null) return;
        if(block.getChildren().length == 0) return;
        group = PathOutliner.flattenPath(PathBuilder.build(block.getChildren(), block.getData()));
        // The block's bounds are those of the flattened group, set before it is appended in apply.
        block.setMatrix(PathOutliner.boundsOf(group));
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
