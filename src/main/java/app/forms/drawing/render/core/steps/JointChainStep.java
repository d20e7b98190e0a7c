/*
 * Draws a multi-slot node by visiting each sub node through its registered handler inside one
 * batch, with the enabled flag cleared first. During the loop it can add a start arrow at the
 * first ToggleFlags or SlotArrayHolder sub node. After the last sub node it can add an end arrow
 * for the latest such sub node. Arrow points come either from the path origin before and after a
 * visit or from the items array that ExtendChainStep stores.
 */
package app.forms.drawing.render.core.steps;

import app.forms.layout.component.ComponentBase;
import app.forms.layout.component.MultiSlotHolder;
import app.forms.layout.component.SlotArrayHolder;
import app.forms.layout.component.ToggleFlags;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.core.internal.impl.BufferedRasterImage.ShapeConverter;
import app.forms.odf.convert.drawing.classmap.ElementHandlerRegistry;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.imaging.composite.TreeNode;

public class JointChainStep extends BoundedChainStep {
    @Override
    protected final void layoutChildren(RenderContext rctx, TreeNode node) {
        MultiSlotHolder msnode = Conversions.castNullable(node,MultiSlotHolder.class);
        if (msnode == null)
        { return; }

        if (msnode.getNodes() != null && msnode.getNodes().length != 0) {
            // Clearing enabled before the loop lets a sub node's visit, such as ShowStep, decide
            // which flush runs after the batch closes.
            rctx.getNodes().beginBatch();
            rctx.setEnabled(false);

            int sublast = msnode.getNodes().length - 1;
            // last sub node that drew a line or a point chain
            ComponentBase prevnode = null;
            boolean added = false;
            int subidx = 0;

            for (ComponentBase subnode: msnode.getNodes()) {
                // p0 and p1 are the path origin before and after this sub node's visit.
                FloatPoint p0 = rctx.getNodes().getContext().getOrigin();
                ElementHandlerRegistry.findHandler(subnode).visit(rctx,subnode);
                FloatPoint p1 = rctx.getNodes().getContext().getOrigin();

                // prevnode keeps the kind of the latest drawing sub node, so the end arrow depends
                // on it even when the last sub node is of another kind.
                if (Conversions.isInstanceOf(subnode, ToggleFlags.class) ||
                        Conversions.isInstanceOf(subnode,SlotArrayHolder.class))
                { prevnode = subnode; }

                // start arrow, drawn once at the first drawing sub node
                if (!added &&
                        Conversions.isInstanceOf(subnode, ToggleFlags.class) &&
                        msnode.getLayout() != null && msnode.getLayout().getStroke() != null
                ) {
                    // For a ToggleFlags sub node the head sits at p0, with its angle taken from p0
                    // and p1 of this visit.
                    ShapeConverter.addArrowHead(rctx,
                            180f - ShapeConverter.angleBetween(p1, p0),
                            (p0), msnode.getLayout().getStroke(),
                            msnode.getLayout().getRotation());
                    added = true;
                }

                if (!added &&
                        Conversions.isInstanceOf(subnode, SlotArrayHolder.class) &&
                        msnode.getLayout() != null && msnode.getLayout().getStroke() != null
                ) {
                    // For a point chain, the first two stored items give the head position and
                    // direction. For example, items (0,0),(5,0) put the head at (0,0).
                    FloatPoint[] result = rctx.getItems();

                    if (result.length > 1) {
                        result[0].copyInto(p0);
                        result[1].copyInto(p1);

                        ShapeConverter.addArrowHead(rctx,
                                180f - ShapeConverter.angleBetween(p1, p0),
                                (p0), msnode.getLayout().getStroke(),
                                msnode.getLayout().getRotation());
                    }

                    // added is set even when fewer than two items exist, so no later sub node gets
                    // a start arrow.
                    added = true;
                }

                // end arrow, drawn after the last sub node
                if (subidx == sublast &&
                        msnode.getLayout() != null && msnode.getLayout().getFill() != null
                ) {
                    // A ToggleFlags prevnode puts the head at p1 of the last visit, with the
                    // arguments to angleBetween swapped. If prevnode is null or of neither kind,
                    // no end arrow is added.
                    if (Conversions.isInstanceOf(prevnode, ToggleFlags.class)) {
                        ShapeConverter.addArrowHead(rctx,
                                180f - ShapeConverter.angleBetween(p0, p1),
                                (p1), msnode.getLayout().getFill(),
                                msnode.getLayout().getLetterSpacing());
                    }

                    if (Conversions.isInstanceOf(prevnode, SlotArrayHolder.class)) {
                        FloatPoint[] result = rctx.getItems();

                        // Needs at least two points, like the start.
                        if (result.length > 1) {
                            // For example, items (0,0),(5,0),(5,5) put the head at (5,5), aimed
                            // along the segment from (5,0).
                            result[result.length - 1].copyInto(p0);
                            result[result.length - 2].copyInto(p1);

                            ShapeConverter.addArrowHead(rctx,
                                    180f - ShapeConverter.angleBetween(p1, p0),
                                    (p0), msnode.getLayout().getFill(),
                                    msnode.getLayout().getLetterSpacing());
                        }
                    }
                }

                subidx++;
            }

            // After the batch closes, flushAll runs if some sub node set enabled again; otherwise
            // flushPending runs.
            rctx.getNodes().endBatch();

            if (rctx.isEnabled())
            { rctx.getNodes().flushAll(); }
            else
            { rctx.getNodes().flushPending(); }
        }
    }
}
