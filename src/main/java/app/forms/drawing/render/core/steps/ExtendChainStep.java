/*
 * Appends a node's point array to the path as a polyline that starts at the current path origin,
 * then moves the origin to the last point. The built array is also stored through setItems, and
 * JointChainStep reads it there to place arrowheads on point chains.
 */
package app.forms.drawing.render.core.steps;

import app.forms.layout.component.SlotArrayHolder;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.render.engine.model.builder.PathBuilder;
import app.forms.core.drawing.internal.impl.helpers.ShapeNode;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.drawing.engine.scene.passes.NodeVisitor;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.imaging.composite.TreeNode;

/**
 * <p>
 * Adds the points of a node to the current path as a polyline that
 * starts at the current origin.
 * </p><p>
 * Unless the node is closed, the points are offsets from a reference
 * point, which moves to every third computed point.
 * </p>
 */
public class ExtendChainStep extends NodeVisitor {
    @Override
    protected final void visitNode(RenderContext rctx, TreeNode node) {
        SlotArrayHolder pnode = Conversions.castNullable(node,SlotArrayHolder.class);
        if (pnode == null)
        { return; }

        FloatPoint[] result = pnode.getItems();
        FloatPoint[] nelems;

        PathBuilder rpadapter = rctx.getNodes();
        ShapeNode scnode = rpadapter.getContext();

        FloatPoint initsp = new FloatPoint(
                scnode.getOrigin().getX(),
                scnode.getOrigin().getY());

        // An enabled node's points are taken as absolute copies.
        if (pnode.isEnabled()) {
            nelems = new FloatPoint[result.length + 1];

            nelems[0] = initsp.duplicate();

            for (int i = 0, j = 1; i < result.length; i++, j++)
            { nelems[j] = result[i].duplicate(); }
        }
        else {
            // Otherwise each point is an offset from relsp, which starts at the origin.
            FloatPoint relsp = initsp.duplicate();
            FloatPoint abssp, nabssp;
            nelems = new FloatPoint[result.length + 1];

            nelems[0] = initsp.duplicate();

            for (int i = 0, j = 1; i < result.length; i++, j++) {
                abssp = result[i];

                nabssp = new FloatPoint(
                        abssp.getX() + relsp.getX(),
                        abssp.getY() + relsp.getY());

                nelems[j] = nabssp;

                // relsp moves to the new point whenever j is a multiple of 3. For example, with
                // origin (0,0), the offsets (1,0),(1,0),(1,0),(1,0) give (1,0),(1,0),(1,0),(2,0).
                if (i > 0 && (j % 3) == 0) {
                    nabssp.copyInto(relsp);
                }
            }
        }

        // With an empty item array only the origin is present, so nothing is drawn and the items
        // and the origin keep their old values.
        if (nelems.length > 1) {
            rctx.setItems(nelems);

            rpadapter.addPolyline(nelems);

            scnode.setOrigin(nelems[nelems.length - 1].duplicate());
        }
    }
}
