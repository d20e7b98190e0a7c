/*
 * Draws a scene tree into a RenderContext by visiting its nodes. Group geometry is recorded by a
 * shared PathRecordHandler and is filled and outlined when the group ends; frame images and text
 * labels are drawn directly. Before a paragraph, shape or label, applyPaint saves the current
 * transform and clip on two stacks and applies the node's matrix and text clip. applyClip pops
 * them at the matching end, so start and end visits must pair. renderTree runs the traversal in
 * points at scale 1, and renderFitted first sets a transform that places and scales the scene into
 * a target box.
 */
package app.forms.engine.render.core.rendering;

import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.system.drawing.impl.util.AffineConverter;
import app.forms.system.drawing.impl.util.Action;
import app.forms.system.drawing.impl.util.FontFactory;
import app.forms.system.drawing.impl.util.PaintFactory;
import app.forms.system.drawing.impl.util.ResourceResolver;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.Annotation2;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.StringFormat;
import app.forms.core.internal.port.system.geometry.TransformablePaint;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import lib.runtime.core.internal.compat.system.collections.ArrayStack;
import app.forms.system.drawing.impl.util.PaintConversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.engine.drawing.model.shapes.BezierCurve;
import app.forms.engine.drawing.model.shapes.Drawable2;
import app.forms.engine.drawing.model.shapes.DrawableUtils;
import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.PathLabel;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.engine.drawing.model.shapes.VisitorAdapter;
import app.forms.engine.runtime.internal.common.imaging.DoubleRect;
import app.forms.engine.drawing.impl.util.NumberUtil;

import java.awt.RenderingHints;

/**
 * Provides a method to render SceneNodes into a graphics2D.
 */
public class CanvasRenderer extends VisitorAdapter {
    /**
     * Shared text format for label fills and label outlines, so both lay out the glyphs the same
     * way.
     */
    private static final StringFormat EncoderConfig;

    private RenderContext graphics;
    /**
     * Font resources for one renderTree call; a new one is created and disposed per call.
     */
    private ResourceResolver blockCache;
    /**
     * Collects the path of the current group across paragraph, curve, break and path-end visits;
     * visitGroupEnd reads it to fill and stroke.
     */
    private final PathRecordHandler handler = new PathRecordHandler();
    /**
     * Stack of saved transforms, one per drawable that has a matrix, popped by applyClip.
     */
    private final ArrayStack fillArea = new ArrayStack();
    /**
     * Stack of saved clip regions, one per drawable that has text, popped by applyClip.
     */
    private final ArrayStack strokeArea = new ArrayStack();

    static {
        EncoderConfig = new StringFormat(StringFormat.createGenericTypographic());
        EncoderConfig.setFormatFlags(EncoderConfig.getFormatFlags() | 0x800);
    }

    /**
     * Saves and changes the graphics state for a drawable; every call must be matched by applyClip
     * on the same drawable, or the stacks go out of step.
     */
    private void applyPaint(Drawable2 drawable) {
        if (DrawableUtils.hasImage(drawable)) {
            // A copy is pushed because multiplyTransform changes the live transform.
            fillArea.push(this.graphics.getAffineTransform().copy());
            AffineMatrix matrix = drawable.getImage().copy();
            try {
                this.graphics.multiplyTransform(matrix, 0);
            } finally {
                matrix.dispose();
            }
        }
        if (DrawableUtils.hasText(drawable)) {
            // The current clip is saved and then replaced by the area of the drawable's shape
            // paths, combined with mode 1.
            strokeArea.push(this.graphics.getClip());
            AreaCollector area = new AreaCollector();
            drawable.getShape().accept(area);
            this.graphics.setClipRegionMode(area.getArea(), 1);
        }
    }

    /**
     * Decodes the image bytes and draws them into the parallelogram given by three corners of the
     * frame's size rectangle.
     */
    private void drawFrame(FrameImage img) {
        AbstractImageEncoder map = AbstractImageEncoder.loadImage(new ByteArraySource(img.getImageData()));
        try {
            DoubleRect clipRect = img.getResult();
            app.forms.imaging.drawing.core.image.RenderContext rpp = null;
            // A colour-range context is built only when the frame has bounds; otherwise null is
            // passed to the draw call.
            if (img.getBounds() != null) {
                rpp = new app.forms.imaging.drawing.core.image.RenderContext();
                rpp.copyToDefault(PaintConversions.unwrapPaint(img.getBounds().getLowColor()), PaintConversions.unwrapPaint(img.getBounds().getHighColor()));
            }
            // in/out argument of getBounds
            int[] cmt = {2};
            FloatRectangle mBounds = map.getBounds(cmt);
            int mode = cmt[0];

            FloatRectangle r3 = img.getSize();
            // Corners in the order top-left, top-right, bottom-left; the fourth corner follows
            // from these three.
            FloatPoint[] pn = {r3.toPoint(), new FloatPoint(r3.getX() + r3.getWidth(), r3.getY()), new FloatPoint(r3.getX(), r3.getY() + r3.getHeight())};

            // A null or zero crop rectangle means the whole image; otherwise the image bounds are
            // mapped through it.
            boolean clipRectUnbounded = DoubleRect.isNullOrZero(clipRect);
            mBounds = clipRectUnbounded ? mBounds : clipRect.mapFloatRect(mBounds);
            this.graphics.drawPathWithEffect(map, pn, mBounds, mode, rpp);
        } finally {
            // The image is disposed even when drawing throws.
            if (map != null) {
                map.dispose();
            }
        }
    }

    /**
     * Pops in the reverse order of applyPaint, clip first and then transform, so nested drawables
     * unwind correctly.
     */
    private void applyClip(Drawable2 drawable) {
        if (DrawableUtils.hasText(drawable)) {
            this.graphics.setClipRegion((Annotation2) strokeArea.pop());
        }
        if (DrawableUtils.hasImage(drawable)) {
            this.graphics.setTransform((AffineMatrix) fillArea.pop());
        }
    }

    // converts a point from the unit of the graphics into scaled device values
    private static FloatPoint convertUnits(FloatPoint notConverted, RenderContext graphics) {
        // Mutates the given point in place, then returns a new point multiplied by the page scale.
        // For example, with unit 4 and page scale 2, x=1 becomes inchesToPoints(1) and is then
        // doubled.
        switch (graphics.getPageUnit()) {
            // Units 0 and 3 need no conversion; only the page scale is applied.
            case 0:
            case 3:
                break;
            case 1:
                // Display units: when both resolutions are at least 300 (a printer), a unit is
                // 1/100 inch; otherwise x and y are device pixels at their own resolution.
                if (graphics.getDpiX() >= 300f && graphics.getDpiY() >= 300f) {
                    notConverted.setX((float) NumberUtil.convertByDpi(notConverted.getX(), 100));
                    notConverted.setY((float) NumberUtil.convertByDpi(notConverted.getY(), 100));
                } else {
                    notConverted.setX((float) NumberUtil.convertByDpi(notConverted.getX(), graphics.getDpiX()));
                    notConverted.setY((float) NumberUtil.convertByDpi(notConverted.getY(), graphics.getDpiY()));
                }
                break;
            case 2:
                notConverted.setX((float) NumberUtil.convertByDpi(notConverted.getX(), graphics.getDpiX()));
                notConverted.setY((float) NumberUtil.convertByDpi(notConverted.getY(), graphics.getDpiY()));
                break;
            case 4:
                notConverted.setX((float) NumberUtil.inchesToPoints(notConverted.getX()));
                notConverted.setY((float) NumberUtil.inchesToPoints(notConverted.getY()));
                break;
            case 5:
                notConverted.setX((float) NumberUtil.convertByDpi(notConverted.getX(), 300));
                notConverted.setY((float) NumberUtil.convertByDpi(notConverted.getY(), 300));
                break;
            case 6:
                notConverted.setX((float) NumberUtil.millimetersToPoints(notConverted.getX()));
                notConverted.setY((float) NumberUtil.millimetersToPoints(notConverted.getY()));
                break;
            // Any unit outside 0 to 6 stops rendering with an exception.
            default:
                throw new InvalidStateException("Unknown graphics unit.");
        }
        return new FloatPoint(notConverted.getX() * graphics.getPageScale(), notConverted.getY() * graphics.getPageScale());
    }

    /**
     * Keeps the linear part of the current transform, converts its translation into the graphics
     * units, and then translates by the converted (x, y).
     */
    private static AffineMatrix createTransform(RenderContext targetGraphics, float x, float y) {
        AffineMatrix transform = targetGraphics.getAffineTransform();
        FloatPoint origin = convertUnits(new FloatPoint(transform.getTranslateX(), transform.getTranslateY()), targetGraphics);
        float[] matrix = transform.toArray();
        AffineMatrix originMatrix = new AffineMatrix(matrix[0], matrix[1], matrix[2], matrix[3], origin.getX(), origin.getY());
        FloatPoint location = convertUnits(new FloatPoint(x, y), targetGraphics);
        originMatrix.translate(location.getX(), location.getY(), 0);
        return originMatrix;
    }

    @Override
    public void visitDocument(app.forms.engine.drawing.model.shapes.DrawContext drawContext) {
        handler.visitDocument(drawContext);
    }

    @Override
    public void visitParagraph(GlyphGroup drawable) {
        // The state pushed here is restored by applyClip in visitGroupEnd.
        applyPaint(drawable);
        handler.visitParagraph(drawable);
    }

    @Override
    public void visitBreak(PathBuilder breakTarget) {
        handler.visitBreak(breakTarget);
    }

    @Override
    public void visitFrameImage(FrameImage img) {
        // On any failure the frame is drawn once more from a copy; if that also fails, the error
        // propagates.
        try {
            drawFrame(img);
        } catch (Throwable error) {
            // retry with a copy of the image
            drawFrame(FrameImage.copyOf(img));
        }
    }

    @Override
    public void visitShapeEnd(ShapeElement shape) {
        applyClip(shape);
    }

    @Override
    public void visitBezierCurve(BezierCurve curve) {
        handler.visitBezierCurve(curve);
    }

    @Override
    public void visitPathLabel(PathLabel label) {
        // Labels with fonts under 0.1 are skipped before applyPaint, so no state is pushed and
        // applyClip is not called.
        if (label.getFont().getSize() < 0.1f) {
            return;
        }

        applyPaint(label);

        graphics.getGraphics2D().setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        // The y coordinate comes from getAvailableLength; the same offset is used for both the
        // fill and the outline.
        FloatPoint offset = new FloatPoint(label.getX(), label.getAvailableLength());
        // The fill is drawn only for a non-solid brush or a solid one whose colour is not
        // transparent. Type 0 is handled as a SolidBrush.
        if (label.getPath() != null && (label.getPath().getType() != 0 || Color2.differs(((SolidBrush) label.getPath()).getColor(), Color2.TRANSPARENT))) {
            TransformablePaint color = PaintFactory.createBrush(label.getPath());
            try {
                FontSpec font = FontFactory.createFontFor(label.getFont(), this.blockCache);
                try {
                    // A copy of the offset is passed so that the outline below starts at the same
                    // point.
                    this.graphics.drawStringFormatted(label.getText(), font, color, offset.copy(), EncoderConfig);
                } finally {
                    font.dispose();
                }
            } finally {
                if (color != null) {
                    color.dispose();
                }
            }
        }

        // The outline uses the same brush test as the fill, applied to the line style's brush.
        if (label.getLineStyle() != null && label.getLineStyle().getBrush() != null && (label.getLineStyle().getBrush().getType() != 0 || Color2.differs(((SolidBrush) label.getLineStyle().getBrush()).getColor(), Color2.TRANSPARENT))) {
            GlyphPath p = new GlyphPath();
            FontSpec font = FontFactory.createFontFor(label.getFont(), this.blockCache);
            try {
                // The glyph outline is built at the label's own font size, from the resolved
                // font's family and style.
                p.appendTextAt(label.getText(), font.getFontFamily(), font.getStyle(), label.getFont().getSize(), offset, EncoderConfig);
            } finally {
                font.dispose();
            }
            DashedStroke pen = Action.fromShim(label.getLineStyle());

            try {
                this.graphics.drawPath(pen, p);
            } finally {
                if (pen != null) {
                    pen.dispose();
                }
            }
        }

        // Undoes the applyPaint above.
        applyClip(label);
    }

    @Override
    public void visitPathEnd(PathBuilder breakTarget) {
        handler.visitPathEnd(breakTarget);
    }

    @Override
    public void visitShapeStart(ShapeElement drawable) {
        applyPaint(drawable);
    }

    /**
     * Renders using the specified graphics instance.
     *
     * @param node     The node to render.
     * @param graphics The graphics instances to draw into.
     */
    public void renderTree(SceneNode node, RenderContext graphics) {
        if (node == null) {
            throw new ArgumentNullException("node");
        }

        if (graphics == null) {
            throw new ArgumentNullException("graphics");
        }

        // Saves the old values before setting the page unit to 3 (points) and the page scale to
        // 1. Both are restored after traversal, but only on normal return, not if accept throws.
        int oldMode = graphics.getPageUnit();
        graphics.setPageUnit(3);
        float oldMiter = graphics.getPageScale();
        graphics.setPageScale(1);
        this.graphics = graphics;
        // The graphics and resource fields are replaced on each call, so the visit methods always
        // use the context passed here.
        this.blockCache = new ResourceResolver();
        try {
            node.accept(this);
        } finally {
            // The resources are released even if the traversal throws.
            this.blockCache.dispose();
        }
        graphics.setPageScale(oldMiter);
        graphics.setPageUnit(oldMode);
    }

    @Override
    public void visitGroupEnd(GlyphGroup drawable) {
        // The handler finishes the group path first, so the fill and stroke below use the
        // completed geometry.
        handler.visitGroupEnd(drawable);

        if (drawable.getStyle() != null) {
            TransformablePaint color = PaintFactory.createBrush(drawable.getStyle());
            try {
                graphics.fillPath(color, handler.getPath());
            } finally {
                if (color != null) {
                    color.dispose();
                }
            }
        }
        // getFill supplies the outline pen, while getStyle above supplies the fill brush.
        Pen baseStyle = drawable.getFill();
        if (baseStyle != null) {
            DashedStroke pen = Action.fromShim(baseStyle);
            try {
                this.graphics.drawPath(pen, handler.getPath());
            } catch (OutOfMemoryError ignored) {
                // the outline is skipped when memory runs out
            } finally {
                if (pen != null) {
                    pen.dispose();
                }
            }
        }
        // Restores the transform and clip pushed in visitParagraph.
        applyClip(drawable);
    }

    /**
     * Renders the specified parameters into the bounds of the scene node over the width and height.
     *
     * @param node          The node to draw.
     * @param graphicsScene The size of the content of the node.
     * @param graphics      The graphics instance to draw with.
     * @param x             The left position of where the content is drawn.
     * @param y             The top position of where the content is drawn.
     * @param width         The width of the content drawn.
     * @param height        The height of the content drawn.
     * @return The factor which scaled the content.
     */
    public float renderFitted(SceneNode node, FloatSize graphicsScene, RenderContext graphics, float x, float y, float width, float height) {
        if (node == null) {
            throw new ArgumentNullException("aps");
        }

        if (graphics == null) {
            throw new ArgumentNullException("graphics");
        }

        if (width <= 0) {
            throw new ArgumentOutOfRangeException("width");
        }

        if (height <= 0) {
            throw new ArgumentOutOfRangeException("height");
        }

        // The origin and target size are converted with the context's current unit and scale,
        // before renderTree switches to points.
        AffineMatrix originMatrix = createTransform(graphics, x, y);

        FloatPoint scaleXY = convertUnits(new FloatPoint(width, height), graphics);

        // Takes the smaller of the two ratios, so the content fits inside the target box. For
        // example, a 200x100 box over a 100x100 scene gives a scale of 1, and the width has room.
        float scale = MathUtils.minFloat(scaleXY.getX() / graphicsScene.getWidth(), scaleXY.getY() / graphicsScene.getHeight());
        // A uniform scale keeps the aspect ratio. For example, a 400x200 box over a 100x100 scene
        // gives min(4, 2) = 2.
        originMatrix.scale(scale, scale, 0);

        AffineMatrix trans = graphics.getAffineTransform();
        // The previous transform is restored only if renderTree returns normally.
        graphics.setTransform(originMatrix);

        renderTree(node, graphics);
        graphics.setTransform(trans);
        return scale;
    }
}
