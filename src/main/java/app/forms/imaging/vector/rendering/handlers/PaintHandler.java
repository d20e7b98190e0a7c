/*
 * For a node that is an IntArrayNode, initBounds outlines its points into a GlyphGroup, keeps it
 * and sets the node's bounds from it; apply appends the kept group to the page's document, and
 * finish does nothing.
 */
package app.forms.imaging.vector.rendering.handlers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.core.lib.graphics.vector.engine.outline.PathOutliner;
import lib.imaging.sdk.core.internal.impl.page.DocumentPage;
import app.forms.graphics.nodes.IntArrayNode;
import app.forms.graphics.nodes.Node2;
import app.forms.graphics.nodes.Transform2;

public class PaintHandler extends MapAction {
    private GlyphGroup group;

    @Override
    public void initBounds(Transform2 node, DocumentPage page) {
        IntArrayNode pointsNode = Conversions.<IntArrayNode>castNullable(node, IntArrayNode.class);
        // Other node types return here and leave any group from an earlier call in place.
        if(pointsNode == null) return;
        group = PathOutliner.pathFromPoints(pointsNode);
        // The node's bounds become those of the outlined group; a null group gives empty bounds.
        pointsNode.setMatrix(PathOutliner.boundsOf(group));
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
