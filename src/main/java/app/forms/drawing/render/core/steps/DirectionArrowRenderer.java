/*
 * Draws a dimension-style arrow for a SlotHolder node after its children. It draws a line between
 * root and middle with an arrow head at each end, and one tick across each end. It also writes an
 * angle and an offset point, derived from the head-to-tail angle, into the builder's offset.
 * layoutChildren only clears the context's active flag. afterChildren sets that flag back to true
 * after drawing and then calls the base implementation.
 */
package app.forms.drawing.render.core.steps;

import app.forms.imaging.composite.TreeNode;
import app.forms.engine.styles.Spacing;
import app.forms.layout.component.SlotHolder;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.impl.BufferedRasterImage.ShapeConverter;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.drawing.render.core.visitor.AuthParams;
import app.forms.drawing.engine.scene.passes.RenderContext;

public class DirectionArrowRenderer extends BoundedChainStep {

    @Override
    protected final void afterChildren(RenderContext context, TreeNode node) {
        final SlotHolder marker = Conversions.castNullable(node, SlotHolder.class);
        if (marker == null) {
            return;
        }

        // The angle is measured from the vertical. For example, an angleBetween result of 30 gives
        // 60.
        float angle = 90.0F - ShapeConverter.angleBetween(marker.getHead(), marker.getTail());
        FloatPoint root = marker.getRoot();
        // An angle in the open range (0, 225) is turned by 180 degrees, and middle is copied into
        // root. So 60 becomes 240.
        if (angle > 0 && angle - 90 < 135.0) {
            angle += 180.0F;
            marker.getMiddle().copyInto(root);
        }

        // 0.017453292F converts degrees to radians
        final AuthParams builder = context.getNodes();
        builder.getOffset().setLeft(angle);
        Spacing padding = builder.getOffset();
        // Left holds the angle in degrees. Right and top hold a point twice the effect length from
        // root along that angle. For example, with length 10 and angle 240, sin is about -0.866,
        // so right = root.x - 17.32. Cos is -0.5, so top = root.y + 10.
        padding.setRight(root.getX() + (marker.getLayout().getEffect().getLength() << 1) * (float) MathUtils.sine(angle * 0.017453292F));
        builder.getOffset().setTop(root.getY() - (float) (marker.getLayout().getEffect().getLength() << 1) * (float) MathUtils.cosine(angle * 0.017453292F));

        // A layout arrow length of zero falls back to 51.22.
        final float arrowLength = marker.getLayout().getArrowLength() != 0.0F
                              ? marker.getLayout().getArrowLength()
                              : 51.22F;
        final float lineLength = ShapeConverter.distance(marker.getRoot(), marker.getMiddle());
        final float reverseAngle = 180.0F - ShapeConverter.angleBetween(marker.getRoot(), marker.getMiddle());

        // When the root-to-middle segment is shorter than the settings width, the line is extended
        // past root to width + 20, and 25 units past middle. Both heads are turned 180 degrees
        // from the else branch, and the offset is moved along the line.
        if (lineLength < context.getSettings().getWidth()) {
            final float expanded = context.getSettings().getWidth() + 20;
            final float sinA = (float) MathUtils.sine(reverseAngle * 0.017453292F);
            final float cosA = (float) MathUtils.cosine(reverseAngle * 0.017453292F);
            final FloatPoint thumb1 = new FloatPoint(marker.getRoot().getX() - expanded * sinA, marker.getRoot().getY() + expanded * cosA);
            final FloatPoint thumb2 = new FloatPoint(marker.getMiddle().getX() + sinA * 25.0F, marker.getMiddle().getY() - 25.0F * cosA);
            builder.addLine(thumb1, thumb2);
            ShapeConverter.addArrowHead(context, reverseAngle, marker.getRoot(), marker.getLayout().getStroke(), 1.0F);
            ShapeConverter.addArrowHead(context, 180.0F + reverseAngle, marker.getMiddle(), marker.getLayout().getFill(), 1.0F);
            // Per axis, the shift uses the expanded length when the sine or cosine is
            // non-negative, and the line length otherwise. For example, width 30 gives expanded
            // 50, so a non-negative sinA lowers right by 50 * sinA.
            builder.getOffset().setRight(builder.getOffset().getRight() - (sinA >= 0.0F ? expanded : lineLength) * sinA);
            builder.getOffset().setTop(builder.getOffset().getTop() + (cosA >= 0.0F ? expanded : lineLength) * cosA);
        } else {
            builder.addLine(marker.getRoot(), marker.getMiddle());
            ShapeConverter.addArrowHead(context, reverseAngle - 180.0F, marker.getRoot(), marker.getLayout().getStroke(), 1.0F);
            ShapeConverter.addArrowHead(context, reverseAngle, marker.getMiddle(), marker.getLayout().getFill(), 1.0F);
        }

        // Each tick runs 11.820001 units to one side of its endpoint and offsetStart (at root) or
        // offsetEnd (at middle) plus the arrow length to the other side. With an offset of 0 and
        // the default length, a tick spans -11.82 to +51.22.
        final float innerWidth = marker.getLayout().getOffsetStart() + arrowLength;
        final float outerWidth = arrowLength + marker.getLayout().getOffsetEnd();
        final float a2 = (90.0F - reverseAngle) * 0.017453292F;
        final float s2 = (float) MathUtils.sine(a2);
        final float c2 = (float) MathUtils.cosine(a2);
        FloatPoint lt1 = new FloatPoint(marker.getRoot().getX() + innerWidth * s2, marker.getRoot().getY() + innerWidth * c2);
        FloatPoint lt2 = new FloatPoint(marker.getRoot().getX() - 11.820001F * s2, marker.getRoot().getY() - 11.820001F * c2);
        FloatPoint lt3 = new FloatPoint(marker.getMiddle().getX() + s2 * outerWidth, marker.getMiddle().getY() + outerWidth * c2);
        FloatPoint lt4 = new FloatPoint(marker.getMiddle().getX() - 11.820001F * s2, marker.getMiddle().getY() - 11.820001F * c2);
        builder.addLine(lt2, lt1);
        builder.addLine(lt4, lt3);

        // Restores the active flag that layoutChildren cleared.
        context.setActive(true);

        super.afterChildren(context, node);
    }

    @Override
    protected final void layoutChildren(final RenderContext context, final TreeNode node) {
        context.setActive(false);
    }
}
