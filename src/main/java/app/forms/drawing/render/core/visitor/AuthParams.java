package app.forms.drawing.render.core.visitor;

import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.forms.core.drawing.internal.impl.helpers.ShapeNode;
import app.forms.core.internal.impl.BufferedRasterImage.ShapeConverter;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.rendering.base.fonts.FontInfo;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.engine.styles.Spacing;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.fileformats.emf.tracking.NoopTracker;
import app.forms.imaging.options.FrameAttributes;
import app.forms.imaging.paint.PaintValue;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.render.engine.model.builder.PathBuilder;
import app.forms.runtime.system.core.drawing.PointF;
import lib.pdf.engine.core.decoding.DecodeContext;

/**
 * Drawing context of the render passes: records the visited elements into a vector scene. The
 * shape state (transform, current point, arc direction) is the builder's node; the text cursor,
 * the label offset (left = angle in degrees, right/top = position) and the current style (colour,
 * paint, gradient, effect) are kept here.
 */
public class AuthParams extends PathBuilder {
    private final Cursor cursor = new Cursor();
    private final Placement placement = new Placement();
    /**
     * Not final: clear and copyFrom replace it with a new object.
     */
    private Spacing offset = new Spacing();
    private PaintValue gradient;
    private DecodeContext effect;
    private FrameAttributes paint;
    // ARGB; black until a style sets it
    private int color = 0xFF000000;
    private String fontName;

    public AuthParams() {
        super(new NoopTracker());
        // This replaces the builder's node. The listener runs on every change of node state,
        // including the transform and origin.
        this.node = new ShapeNode(new ShapeNode.Listener() {
            @Override
            public void onChanged() {
                // An open path is committed under the transform it was drawn with.
                finishPath();
            }
        }) {
            @Override
            protected AffineMatrix createBaseTransform() {
                // A new matrix on each call, not shared between callers.
                return new AffineMatrix();
            }
        };
    }

    /** Position where the next text run starts. */
    public static final class Cursor {
        private FloatPoint position = new FloatPoint();

        public FloatPoint getPosition() {
            return this.position.copy();
        }

        public void setPosition(FloatPoint value) {
            this.position = value.copy();
        }
    }

    /**
     * The current point of the path state: relative coordinates are taken from its origin, and
     * its mode is the arc direction (1 counter-clockwise, 2 clockwise) the arcs are swept in.
     */
    public final class Placement {
        public app.forms.imaging.drawing.FloatPoint getOrigin() {
            return node.getOrigin();
        }

        public void setPosition(app.forms.imaging.drawing.FloatPoint value) {
            node.setOrigin(value);
        }

        public void setMode(int mode) {
            // The arc mode lives in the node's index, so copyFrom carries it over.
            node.setIndex(mode);
        }
    }

    public final Cursor getCursor() {
        return this.cursor;
    }

    public final Placement getPlacement() {
        return this.placement;
    }

    /**
     * The live object: changes go straight into this context until clear or copyFrom replaces it.
     */
    public final Spacing getOffset() {
        return this.offset;
    }

    public final ShapeNode getRoot() {
        return this.node;
    }

    public final void setGradient(PaintValue value) {
        this.gradient = value;
    }

    public final void setEffect(DecodeContext value) {
        this.effect = value;
    }

    public final void setPaint(FrameAttributes value) {
        this.paint = value;
    }

    public final void setColor(int argb) {
        this.color = argb;
    }

    public final void setFont(String name) {
        this.fontName = name;
    }

    public final void setCurrentPoint(app.forms.imaging.drawing.FloatPoint point) {
        node.setOrigin(point);
    }

    /**
     * Draws nothing; it only moves the current point.
     */
    public final void moveTo(app.forms.imaging.drawing.FloatPoint point) {
        setCurrentPoint(point);
    }

    /** A line from the current point, which then moves to the goal. */
    public final void lineTo(app.forms.imaging.drawing.FloatPoint goal) {
        // The origin is read before it moves. Swapping these two lines would draw a zero-length
        // line.
        addLine(node.getOrigin(), goal);
        setCurrentPoint(goal);
    }

    /** Open polyline through the slots. */
    public final void applySlots(app.forms.imaging.drawing.FloatPoint[] slots) {
        // Fewer than two points make no segment, so null, empty and single-point arrays draw
        // nothing.
        if (slots == null || slots.length < 2) {
            return;
        }
        addClosedPolyline(slots);
    }

    /** Closed, filled polygon through the slots. */
    public final void applyLayerSlots(app.forms.imaging.drawing.FloatPoint[] slots) {
        // Same guard as applySlots.
        if (slots == null || slots.length < 2) {
            return;
        }
        addFilledPolyline(slots);
    }

    /** A rectangle element: filled and outlined with the current style. */
    public final void applyBox(FloatRectangle rect) {
        addArcPath(rect);
    }

    /**
     * Starts the group of a framed element. A frame with flags set is outlined around the outer
     * box, with the left border width as line width.
     */
    public final void addBorderedRect(FloatRectangle outer, FloatRectangle inner, int flags, Spacing borders) {
        // The group is pushed before the checks, so every call opens a group, framed or not.
        pushGroup();
        // With flags 0 or an empty outer box only the group is started.
        if (flags != 0 && !outer.isEmpty()) {
            Pen pen = getPen();
            // Only the left width counts. Null borders or a width of zero or less keep the width
            // the pen was built with.
            if (borders != null && borders.getLeft() > 0) {
                pen.setWidth(borders.getLeft());
            }
            app.forms.engine.drawing.model.shapes.PathBuilder path = app.forms.engine.drawing.model.shapes.PathBuilder.fromShape(Converters.fromRect(outer));
            addFlushedPath(path);
        }
    }

    /** Ends the group of a framed element: open paths are committed and a new group starts. */
    public final void commitStyle() {
        // Without an open path nothing is committed or flushed, but a new group starts either way.
        if (pendingPath != null) {
            commitAll();
            flushAll();
        }
        pushGroup();
    }

    /** Places the label offset at the point moved by dx, dy. */
    public final void addOffset(app.forms.imaging.drawing.FloatPoint origin, float dx, float dy) {
        // Only position is set; the angle kept in left stays as it is.
        offset.setRight(origin.getX() + dx);
        offset.setTop(origin.getY() + dy);
    }

    /** Drops the open path and the label offset. */
    public final void clear() {
        reset();
        // Replaced, not reset in place, so a Spacing handed out earlier by getOffset keeps its
        // values.
        offset = new Spacing();
    }

    /** Takes the other context's shape state, cursor, offset and style. */
    public final void copyFrom(AuthParams other) {
        other.node.copyTo(this.node);
        // Origin, arc mode and depth are taken from other after copyTo.
        this.node.setOrigin(other.node.getOrigin());
        this.node.setIndex(other.node.getIndex());
        this.node.setDepth(other.node.getDepth());
        this.cursor.setPosition(other.cursor.getPosition());
        this.offset = other.offset.copy();
        // Gradient, effect and paint are shared with other, not copied.
        this.gradient = other.gradient;
        this.effect = other.effect;
        this.paint = other.paint;
        this.color = other.color;
        this.fontName = other.fontName;
    }

    /** The group everything drawn so far went into. */
    public final ShapeElement getShape() {
        return this.content;
    }

    public final void addShape(ShapeElement element) {
        addContent(element);
    }

    /**
     * Draws a text run width units wide. At the label offset it is rotated by the offset angle
     * about that point; otherwise it starts at the cursor.
     */
    public final void drawText(String text, FontMetrics2 font, int argb, int alpha, float width, boolean atOffset) {
        // At the offset, right and top give the point; otherwise the cursor does.
        FloatPoint at = atOffset ? new FloatPoint(offset.getRight(), offset.getTop()) : cursor.getPosition();
        AffineMatrix transform = node.getCombinedTransform();
        // An angle of 0 skips the rotation.
        if (atOffset && offset.getLeft() != 0.0F) {
            transform.rotateAboutPoint(offset.getLeft(), new PointF(at.getX(), at.getY()), 0);
        }
        // Without a font the run has zero height and is drawn with the font from createBrush.
        float height = font != null ? font.getSize() : 0.0F;
        Brush brush = new SolidBrush(new Color2(alpha, new Color2(argb)));
        addTextRun(text, font != null ? font : createBrush(), getPen(), brush, null,
                new FloatRectangle(at.getX(), at.getY(), width, height), transform);
    }

    public final void addTextLine(String text, FontMetrics2 font, String name, float size, int argb, boolean atOffset) {
        setFont(name);
        // A size of zero or less keeps the font's own size. The caller's font object itself is
        // resized.
        if (font != null && size > 0) {
            font.setSize(size);
        }
        // Alpha comes from the top byte of argb. The width is measured after the resize, so it
        // matches the drawn size.
        drawText(text, font, argb, (argb >>> 24) & 0xFF, font != null ? font.getWidth(text) : 0.0F, atOffset);
    }

    @Override
    public Color2 currentColor() {
        return new Color2(this.color);
    }

    @Override
    public FontMetrics2 createBrush() {
        // The frame paint decides the font when it is set; otherwise size 16 with default font
        // info.
        if (this.paint != null) {
            return ShapeConverter.buildStyle(this.paint);
        }
        return new FontMetrics2(16.0F, Converters.validBit(0), new FontInfo());
    }

    @Override
    public Pen getPen() {
        // A new pen on each call, so a width set on one pen does not carry over to later calls.
        return new Pen(currentColor());
    }

    @Override
    public Brush getStyle() {
        return new SolidBrush(currentColor());
    }

    @Override
    public Pen getTransform() {
        return getPen();
    }
}
