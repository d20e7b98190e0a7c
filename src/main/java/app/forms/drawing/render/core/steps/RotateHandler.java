/*
 * In its layoutChildren phase, draws one shape for a SizedValue node in its style rectangle,
 * chosen by the node's count. Count 0 draws an outline, 1 a point marker, 2 a batched point and 3
 * a plain point. Any other count draws nothing.
 */
package app.forms.drawing.render.core.steps;

import app.forms.imaging.composite.TreeNode;
import app.forms.layout.component.SizedValue;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.render.engine.model.builder.PathBuilder;
import app.forms.drawing.render.core.visitor.AuthParams;
import app.forms.drawing.engine.scene.passes.RenderContext;

public class RotateHandler extends BoundedChainStep {

    @Override
    protected final void layoutChildren(RenderContext context, TreeNode node) {
        final SizedValue marker = Conversions.castNullable(node, SizedValue.class);
        if (marker == null) {
            return;
        }

        final FloatRectangle rect = marker.getStyle();
        final AuthParams canvas = context.getNodes();

        // When the node is disabled, the rectangle returned by getStyle is shifted by the
        // placement origin, as OffsetPointHandler does for points.
        if (!marker.isEnabled()) {
            final FloatPoint offset = canvas.getPlacement().getOrigin();
            rect.setX(rect.getLeft() + offset.getX());
            rect.setY(rect.getTop() + offset.getY());
        }

        switch (marker.getCount()) {
            case 0:
                canvas.addOutline(rect);
                break;
            case 1:
                // The two values passed are 360 minus height, and width minus that result. For
                // example, height 90 and width 300 give 270 and 30.
                canvas.addPointMarker(rect, 360.0F - marker.getHeight(), marker.getWidth() - (360.0F - marker.getHeight()));
                break;
            case 2:
                final float angle = marker.getHeight();
                // The distance is -(width + height). For example, width 40 and height 10 give -50.
                // The point gets its own beginBatch, commitAll, endBatch and flushAll sequence.
                float distance = -marker.getWidth() - marker.getHeight();
                final PathBuilder builder = context.getNodes();
                builder.beginBatch();
                builder.addPointAt(rect, angle, distance);
                builder.commitAll();
                builder.endBatch();
                builder.flushAll();
                break;
            case 3:
                // Passes the height unchanged and the width negated, with no batch around the
                // call.
                canvas.addPointAt(rect, marker.getHeight(), -marker.getWidth());
                break;
        }
    }
}
