/*
 * Converts paint descriptors, stroke properties, frame attributes and transform values into
 * drawing objects such as brushes, pens, gradients and font metrics. toDrawable dispatches on a
 * paint's type code and passes gradient paints to toGradient, which uses toRectNode to build a
 * path group for its enlarged bounds. toPlacement reuses toDrawable to fill a pen. addArrowHead
 * lets a registered handler build a shape in a scratch context, then positions that shape and
 * appends it to the caller's context. Every method is static and no state is shared.
 */
package app.forms.core.internal.impl.BufferedRasterImage;

import app.forms.imaging.paint.BytesPaintValue;
import app.forms.imaging.paint.FloatPaintValue;
import app.forms.imaging.paint.IntPaintValue;
import app.forms.imaging.paint.PaintValue;
import app.forms.imaging.paint.ShortPaintValue;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.core.rendering.base.fonts.BlockCodec;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Border;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.ColorStop;
import app.forms.lib.common.graphics.core.drawing.ColorTheme;
import app.forms.lib.common.graphics.core.drawing.EmbeddedFont;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.lib.common.graphics.core.drawing.Gradient;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.RangeSpan;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.odf.convert.drawing.classmap.ElementHandlerRegistry;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.drawing.engine.scene.passes.RenderContext;
import app.forms.engine.drawing.model.shapes.GeodesicCircle;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import lib.pdf.engine.core.decoding.DecodeContext;
import app.forms.layout.component.NodeArrayHolder;
import app.forms.imaging.options.FrameAttributes;
import app.forms.engine.styles.Spacing;
import app.forms.runtime.system.core.drawing.PointF;

public final class ShapeConverter {

    /**
     * Type codes 0 to 4 are handled and any other code throws. Code 0 and a null paint both yield
     * null, so callers must accept a null brush. Code 3 delegates to toGradient with shapeBounds,
     * which can itself return null.
     */
    public static Brush toDrawable(PaintValue paint, FloatRectangle shapeBounds) {
        if (paint == null) {
            return null;
        }
        switch (paint.getType()) {
            case 4:
                BytesPaintValue e = (BytesPaintValue) paint;
                return new EmbeddedFont(e.getBytes());
            case 3:
                return toGradient((FloatPaintValue) paint, shapeBounds);
            case 2:
                IntPaintValue c = (IntPaintValue) paint;
                return new RangeSpan(29, new Color2(c.getValue()), Color2.DEFAULT_COLOR);
            case 1:
                ShortPaintValue s = (ShortPaintValue) paint;
                return new SolidBrush(new Color2(s.getValue()));
            case 0:
                return null;
            default:
                throw new ArgumentOutOfRangeException();
        }
    }

    /**
     * The atan2 result is converted from radians to degrees, so a result of π/2 becomes 90. The
     * arguments are passed as (dx, dy) in that order.
     */
    public static float angleBetween(FloatPoint a, FloatPoint b) {
        double dx = b.getX() - a.getX();
        double dy = b.getY() - a.getY();
        return (float)(MathUtils.atan2(dx, dy) * 180.0 / Math.PI);
    }

    /**
     * Returns null when props is null or its paint gives no brush. The empty bounds mean a
     * gradient paint is sized from a 10 by 10 box after toGradient grows it. Positions 0 and 1
     * share dash code 0, position 2 maps to 1, and any other position throws.
     */
    public static Pen toPlacement(DecodeContext props) {
        if (props == null) {
            return null;
        }
        Brush drawable = toDrawable(props.getParent(), FloatRectangle.empty());
        if (drawable == null) {
            return null;
        }
        Pen result = new Pen(drawable);
        int s;
        switch (props.getPosition()) {
            case 0:
            case 1:
                s = 0;
                break;
            case 2:
                s = 1;
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }
        result.setDashStyle(Converters.same(s));
        result.setWidth(props.getLength());
        return result;
    }

    public static Gradient toGradient(FloatPaintValue paint, FloatRectangle shapeBounds) {
        if (paint == null) {
            return null;
        }
        FloatRectangle b = shapeBounds.copy();
        // grow the bounds by 5 on every side
        b.setX(b.getLeft() - 5);
        b.setY(b.getTop() - 5);
        // Width grows by 10 because the left edge already moved 5, leaving the right edge 5 past
        // the original. For example, x=0 and w=100 become x=-5 and w=110, so the right edge is
        // 105.
        b.setWidth(b.getWidth() + 10);
        b.setHeight(b.getHeight() + 10);
        FloatPoint center = new FloatPoint((float)(b.getLeft() + b.getWidth() * 0.5),
                                                            (float)(b.getTop() + b.getHeight() * 0.5));
        // Only two stops are built, the start color at offset 0 and the end color at offset 1.
        ColorStop[] stops = {
                new ColorStop(new Color2(paint.getStartColor()), 0.0F),
                new ColorStop(new Color2(paint.getEndColor()), 1.0F)
        };
        Gradient gres;
        switch (paint.getGradientType()) {
            case 0:
            case 6:
                // Types 0 and 6 produce no gradient, so toDrawable also returns null for them.
                return null;
            case 1:
            case 3:
                // Builds a box with b's aspect ratio and b's center, 1.05 times b's diagonal wide.
                // For b of 110 by 60: ratio≈1.833, diagonal=√15700≈125.3, rw≈131.6, rh≈71.8,
                // rx=left−10.8, ry=top−5.9.
                float ratio = b.getWidth() / b.getHeight();
                float diagonal = (float)MathUtils.squareRoot((b.getWidth() * b.getWidth()) +
                                                                            (b.getHeight() * b.getHeight()));
                float s = diagonal + 0.05F * diagonal;
                float rw = s;
                float rh = s / ratio;
                float rx = b.getLeft() - (rw - b.getWidth()) / 2.0F;
                float ry = b.getTop() - (rh - b.getHeight()) / 2.0F;
                FloatRectangle expanded = new FloatRectangle(rx, ry, rw, rh);
                // Because the expansion is symmetric, this matches center apart from float
                // rounding.
                FloatPoint newCenter = new FloatPoint((float)(expanded.getLeft() + expanded.getWidth() * 0.5),
                                                                            (float)(expanded.getTop() + expanded.getHeight() * 0.5));
                gres = new ColorTheme(toRectNode(expanded), Converters.toFloatPoint(newCenter));
                gres.setDepth(Converters.identity(4));
                break;
            case 2:
                // The angled variant spans the grown bounds and takes its angle from the paint.
                gres = new Border(Converters.fromRect(b), paint.getAngle(), false);
                break;
            case 4:
            case 5:
                // Types 4 and 5 use the grown bounds directly, without the diagonal expansion.
                gres = new ColorTheme(GlyphGroup.fromFontAndFill(Converters.fromRect(b), null),
                                                  Converters.toFloatPoint(center));
                gres.setDepth(Converters.identity(4));
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }
        // Stops are set on whichever gradient was built. The null cases have already returned.
        gres.setStops(stops);
        return gres;
    }

    /**
     * Flags map to bits: hasAlpha to 1, visible to 2 and dirty to 8, and bit 4 is never set. For
     * example, alpha plus dirty gives 9.
     */
    public static FontMetrics2 buildStyle(FrameAttributes props) {
        int bits = 0;
        if (props.getHasAlpha()) {
            bits |= 1;
        }
        if (props.getVisible()) {
            bits |= 2;
        }
        if (props.getDirty()) {
            bits |= 8;
        }
        return BlockCodec.getInstance().deriveFontDefault(props.getLabel(), props.getSampleCount(),
                Converters.validBit(bits));
    }

    /**
     * Spacing fields are reused as transform inputs: right and top translate, left rotates, and
     * the tangents of depth and bottom become the offset. A depth of 0 gives an x offset of 0.
     */
    public static void applyState(Spacing state, AffineMatrix transform) {
        transform.setTranslate(state.getRight(), state.getTop());
        transform.rotate(state.getLeft(), 0);
        transform.addOffset((float)MathUtils.tangent(state.getDepth()),
                                    (float)MathUtils.tangent(state.getBottom()));
    }

    /**
     * Euclidean distance, so (0,0) to (3,4) gives 5.
     */
    public static float distance(FloatPoint a, FloatPoint b) {
        float dx = b.getX() - a.getX();
        float dy = b.getY() - a.getY();
        return (float)MathUtils.squareRoot(dx * dx + dy * dy);
    }

    /**
     * A null id draws nothing. The handler visits a scratch context seeded from the caller's
     * nodes, and only the resulting shape is moved and added back to context.
     */
    public static void addArrowHead(RenderContext context, float angle, FloatPoint tip, NodeArrayHolder id,
                                    float length) {
        if (id == null) {
            return;
        }
        RenderContext ctx = new RenderContext();
        ctx.getNodes().copyFrom(context.getNodes());
        ElementHandlerRegistry.findHandler(id).visit(ctx, id);
        ShapeElement element = ctx.getNodes().getShape();
        // A fresh matrix replaces the shape's sink before translating, so the translation and
        // rotation start from identity.
        element.setSink(new AffineMatrix());
        // Shifts the shape a fixed distance left of the tip on x, before the rotation.
        element.getImage().translate(tip.getX() - 5.9100003F, tip.getY(), Converters.unchanged(1));
        // Rotating about the tip keeps the tip fixed while the head turns to the given angle.
        element.getImage().rotateAboutPoint(angle, new PointF(tip.getX(), tip.getY()), 1);
        context.getNodes().addShape(element);
    }

    /**
     * Wraps the rectangle's shape in a path builder under a new group. toGradient uses it for
     * types 1 and 3.
     */
    public static GlyphGroup toRectNode(FloatRectangle rect) {
        GeodesicCircle shape = new GeodesicCircle(Converters.fromRect(rect));
        PathBuilder pb = new PathBuilder();
        pb.addPaths(shape);
        GlyphGroup group = new GlyphGroup(null);
        group.addChild(pb);
        return group;
    }
}
