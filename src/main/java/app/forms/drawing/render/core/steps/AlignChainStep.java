/*
 * Draws one line between the two points of a pair node and, when its layout style sets a stroke or
 * a fill, adds an arrowhead at each end. It runs as the layoutChildren hook of BoundedChainStep,
 * so the inset rectangle and border are added before it.
 */
package app.forms.drawing.render.core.steps;

import app.forms.layout.component.PairSlots;
import app.forms.core.internal.impl.BufferedRasterImage.ShapeConverter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.imaging.composite.TreeNode;

public class AlignChainStep extends BoundedChainStep {
    @Override
    protected final void layoutChildren(RenderContext rctx, TreeNode node) {
        PairSlots pnode = Conversions.castNullable(node,PairSlots.class);
        if (pnode == null)
        { return; }

        rctx.getNodes().addLine(pnode.getFirst(),pnode.getSecond());

        if (pnode.getLayout() != null && (pnode.getLayout().getStroke() != null || pnode.getLayout().getFill() != null)) {
            // The start head gets angle - 180 and the end head gets angle, so their angles are
            // always 180 degrees apart; for example, angleBetween 30 gives 150 here, so the heads
            // get -30 and 150.
            float angle = 180f - ShapeConverter.angleBetween(pnode.getFirst(),pnode.getSecond());

            ShapeConverter.addArrowHead(rctx,
                    angle - 180f,(pnode.getFirst()),
                    pnode.getLayout().getStroke(),
                    pnode.getLayout().getRotation());
            ShapeConverter.addArrowHead(rctx,
                    angle ,(pnode.getSecond()),
                    pnode.getLayout().getFill(),
                    pnode.getLayout().getLetterSpacing());
        }
    }
}
