/*
 * Builds vector shapes for form text and arcs on top of a path-building base class. Text runs
 * through a nested layout: beginLayout opens a child shape and a TextLayout over an area, startAt
 * begins a line at a point, addText splits strings into wrappable segments and places them as
 * labels, resetCurrent applies horizontal alignment and moves the drawing origin to the text end,
 * and endLayout applies vertical alignment and emits one glyph group with padding and margin
 * transforms. Arcs are derived from the current origin or from bounds and end points through
 * ArcAngles and handed to the base class. The pen, brush and style getters build drawing
 * attributes from the decode context, frame and paint value set beforehand, which copyFrom can
 * share between builders.
 */
package app.forms.core.graphics.engine.text;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.engine.drawing.model.shapes.GeodesicCircle;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.PathLabel;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.imaging.fileformats.emf.tracking.NoopTracker;
import app.forms.common.runtime.interop.system.core.CharCategory;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.drawing.internal.impl.helpers.ArcAngles;
import app.forms.core.drawing.internal.impl.helpers.Converters;
import app.forms.core.internal.impl.BufferedRasterImage.ShapeConverter;
import app.forms.engine.styles.Spacing;
import app.forms.imaging.options.FrameAttributes;
import lib.pdf.engine.core.decoding.DecodeContext;
import app.forms.imaging.paint.PaintValue;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.graphics.nodes.Size;
import app.forms.imaging.drawing.SizeF;
import app.forms.core.collections.ResizableList;
import com.privetor.render.core.internal.drawing.renderers.DefaultRenderer;

// ============================================================
// Class: TextPathBuilder
// Построитель фигур для текста и дуг
// ============================================================
public class TextPathBuilder extends app.forms.render.engine.model.builder.PathBuilder {

    // ============================================================
    // Рабочие поля
    // ============================================================
    private TextLayout layout;
    private FrameAttributes frame;
    /**
     * Box handed to the brush in getStyle; beginLayout fills it and endLayout resets it to empty.
     */
    private final app.forms.imaging.drawing.FloatRectangle bounds = new app.forms.imaging.drawing.FloatRectangle();
    /**
     * Transform applied to the whole shape in endLayout, then replaced with a fresh Spacing so the
     * next layout starts without it.
     */
    private Spacing margin = new Spacing();
    private DecodeContext decodeContext;
    private PaintValue paintValue;
    /**
     * Transform applied only to the built glyph group in endLayout, then reset the same way as
     * margin.
     */
    private Spacing padding = new Spacing();
    private Color2 color;
    private int mode;

    // ============================================================
    // Внутренние структуры
    // ============================================================
    static final class TextLayout {
        /**
         * Holds every line since construction; build drains it.
         */
        private ResizableList<TextLine> lines = new ResizableList<>();
        /**
         * Index of the line opened by the latest start; endPoint aligns only lines from here on.
         */
        private int firstLine;
        /**
         * Whole-unit width used on the current line, compared with maxWidth when wrapping; start
         * seeds it with the start width.
         */
        private int currentWidth;
        private final int maxWidth;
        private int mode;
        private TextLine currentLine;
        /**
         * Pen position; its y grows by a segment height each time a line receives its first label,
         * so it tracks the lower edge of the last line.
         */
        private FloatPoint origin = new FloatPoint();
        /**
         * Extra x offset for the first label of the next line that gets content; set by start and
         * consumed once.
         */
        private float pendingGap = 0.0F;
        private app.forms.imaging.drawing.FloatRectangle area = new app.forms.imaging.drawing.FloatRectangle();
        private final int alignment;

        /**
         * maxWidth is the truncated width of the area, and the area is copied into the layout's
         * own rectangle.
         */
        public TextLayout(app.forms.imaging.drawing.FloatRectangle bounds, int alignment) {
            this.maxWidth = Conversions.floatToInt(bounds.getWidth());
            bounds.copyTo(area);
            this.alignment = alignment;
        }

        /**
         * Centers the text block vertically: with area y 10, height 100 and origin y 50, the used
         * height is 40 and every line moves down (100 - 40) / 2 = 30; a negative delta is clamped
         * to 0 by shiftBy, so overflowing text stays in place.
         */
        private void alignCenter() {
            float currentY = origin.getY();
            float areaTop = area.getY();
            float delta = (area.getHeight() - (currentY - areaTop)) / 2.0F;
            ResizableList.Enumerator<TextLine> it = lines.iterator();
            try {
                while (it.hasNext()) { it.next().shiftBy(0.0F, delta); }
            } finally {
                if (Conversions.isTypedIterator(it, Disposable2.class)) it.dispose();
            }
        }

        /**
         * Moves the text block to the bottom: with area y 10, height 100 and origin y 50, every
         * line moves down 100 - 40 = 60.
         */
        private void alignEnd() {
            float currentY = origin.getY();
            // Like alignCenter, this subtracts area.getY().
            float delta = area.getHeight() - (currentY - area.getY());
            ResizableList.Enumerator<TextLine> it = lines.iterator();
            try {
                while (it.hasNext()) { it.next().shiftBy(0.0F, delta); }
            } finally {
                if (Conversions.isTypedIterator(it, Disposable2.class)) it.dispose();
            }
        }

        /**
         * Requires start to have run first, since currentLine is used without a null check.
         * letterSpacing scales only segment heights: 150 with a height of 20 gives 30.
         */
        public final void appendText(String text, FontMetrics2 font, int colorInt, int letterSpacing, float indent, boolean wrap) {
            double zoom = letterSpacing / 100.0;
            Color2 color = new Color2(colorInt);
            // Style bit 4 outlines labels in the fill color; otherwise the pen is transparent.
            Color2 penColor = (font.getStyle() & 4) != 0 ? color : Color2.TRANSPARENT;

            // разбиение текста на сегменты после символов-разделителей
            ResizableList<String> segments = new ResizableList<>();
            int start = 0;
            int end = text.length() - 1;
            // Stops before the last character, which always ends the trailing segment. For "a-b":
            // at i = 1 the dash closes "a-", start becomes 2, and the tail adds "b".
            for (int i = 0; i < end; i++) {
                String ch = StringUtils2.toUpper(CharCategory.charToString(text.charAt(i)));
                // A separator stays at the end of its own segment because the count passed is i -
                // start + 1.
                if (StringUtils2.contains("+-/_()|\\.,:*?!% ", ch)) {
                    segments.addItem(StringUtils2.substringRange(text, start, i - start + 1));
                    start = i + 1;
                }
            }
            // Trailing segment; for empty text end is -1, so the count passed is 0.
            segments.addItem(StringUtils2.substringRange(text, start, end - start + 1));

            for (String segment : segments.toArray(new String[0])) {
                if (segment == null) continue;
                Size size = Converters.fromFloatRect(font.createLayout(segment));
                // The scaled height is rounded half-even to whole units.
                size.setHeight(Conversions.doubleToInt(MathUtils.roundHalfEven(size.getHeight() * zoom)));

                // перенос на новую строку, если сегмент не помещается по ширине
                if (wrap) {
                    float segWidth = size.getWidth();
                    float limit = currentWidth + segWidth;
                    // The currentWidth != 0 test keeps a segment wider than maxWidth on an empty
                    // line instead of opening empty lines. With maxWidth 100, currentWidth 80 and
                    // a 30-wide segment, 110 > 100 starts a new line.
                    if (limit > maxWidth && currentWidth != 0) {
                        currentLine = new TextLine();
                        lines.addItem(currentLine);
                        currentWidth = 0;
                    }
                }

                // The first label of a line sets the line height from its own height and resets x
                // to the area's left edge plus indent plus any pending gap, overriding the x given
                // to start.
                if (currentLine.getItems().size() == 0) {
                    origin.setY(origin.getY() + size.getHeight());
                    origin.setX(area.getX() + indent + pendingGap);
                    pendingGap = 0.0F;
                }

                PathLabel label = new PathLabel(font, color, penColor, Converters.toFloatPoint(origin), segment, Converters.toFloatRect(size), 0.0F);
                currentLine.getItems().addItem(label);
                // currentWidth adds the truncated width while origin advances by the exact float
                // width.
                currentWidth += Conversions.floatToInt(size.getWidth());
                origin.setX(origin.getX() + size.getWidth());
            }
        }

        /**
         * Aligns the lines added since the latest start across the area width and returns the
         * layout's origin; each call shifts those lines again.
         */
        public final FloatPoint endPoint() {
            int count = lines.size();
            for (int idx = firstLine; idx < count; idx++) {
                TextLine line = lines.get(idx);
                // Low-byte flags: bits 2 and 4 together center each line; bit 2 alone aligns it to
                // the end; otherwise lines stay left.
                if ((mode & 255 & 6) == 6) {
                    line.centerIn(area.getWidth());
                } else if ((mode & 255 & 2) == 2) {
                    line.alignEnd(area.getWidth());
                }
            }
            return origin;
        }

        /**
         * The y of position is kept and later grows by the first segment height. width counts both
         * as used width and as the first label's gap: with width 30 the first label starts 30
         * right of area x plus indent, and wrapping triggers once 30 plus the segment width
         * exceeds maxWidth.
         */
        public final void start(FloatPoint position, float width, int mode) {
            position.copyInto(origin);
            this.mode = mode;
            this.currentWidth = Conversions.floatToInt(width);
            this.pendingGap = width;
            currentLine = new TextLine();
            lines.addItem(currentLine);
            firstLine = lines.size() - 1;
        }

        /**
         * Applies vertical alignment, flattens every label of every line into one group, then
         * clears the lines so a second build returns an empty group.
         */
        public final GlyphGroup build() {
            GlyphGroup character = new GlyphGroup();
            if (lines.size() == 0) return character;

            // вертикальное выравнивание строк по флагам
            if ((alignment & 255 & 24) == 24) {
                alignCenter();
            } else if ((alignment & 255 & 8) == 8) {
                alignEnd();
            }

            ResizableList.Enumerator<TextLine> lineIt = lines.iterator();
            try {
                while (lineIt.hasNext()) {
                    TextLine line = lineIt.next();
                    ResizableList.Enumerator<PathLabel> itemIt = line.getItems().iterator();
                    try {
                        while (itemIt.hasNext()) { character.addChild(itemIt.next()); }
                    } finally {
                        if (Conversions.isTypedIterator(itemIt, Disposable2.class)) itemIt.dispose();
                    }
                }
            } finally {
                if (Conversions.isTypedIterator(lineIt, Disposable2.class)) lineIt.dispose();
            }

            lines.clear();
            return character;
        }
    }

    static class TextLine {
        private final ResizableList<PathLabel> items = new ResizableList<>();

        /**
         * Sum of the label widths, used as the line width for horizontal alignment.
         */
        private float totalWidth() {
            float width = 0.0F;
            ResizableList.Enumerator<PathLabel> it = items.iterator();
            try {
                while (it.hasNext()) { width += it.next().getSize().getWidth(); }
            } finally {
                if (Conversions.isTypedIterator(it, Disposable2.class)) it.dispose();
            }
            return width;
        }

        /**
         * Negative offsets are clamped to 0, so a line never moves left or up; each label gets a
         * new origin offset from its current one.
         */
        public final void shiftBy(float dx, float dy) {
            float yShift = dy < 0.0F ? 0.0F : dy;
            dx = dx < 0.0F ? 0.0F : dx;
            ResizableList.Enumerator<PathLabel> it = items.iterator();
            try {
                while (it.hasNext()) {
                    PathLabel label = it.next();
                    label.applyOrigin(Converters.toFloatPoint(new FloatPoint(label.getOrigin().getX() + dx, label.getOrigin().getY() + yShift)));
                }
            } finally {
                if (Conversions.isTypedIterator(it, Disposable2.class)) it.dispose();
            }
        }

        public final ResizableList<PathLabel> getItems() {
            return items;
        }

        /**
         * Width 200 and line width 120 shift every label right by 40.
         */
        public final void centerIn(float width) {
            shiftBy((width - totalWidth()) / 2.0F, 0.0F);
        }

        /**
         * Width 200 and line width 120 shift every label right by 80.
         */
        public final void alignEnd(float width) {
            shiftBy(width - totalWidth(), 0.0F);
        }
    }

    // ============================================================
    // Конструктор и методы
    // ============================================================
    public TextPathBuilder() {
        // The base class gets a tracker that records nothing, and the renderer node has no source.
        super(new NoopTracker());
        this.node = new DefaultRenderer(null);
    }

    private void addGlyphGroup(GlyphGroup glyphGroup) {
        // Adds to whatever node content currently points at, which startShape and applyMatrix
        // move.
        content.addChild(glyphGroup);
    }

    /**
     * Valid only between beginLayout and endLayout, after startAt has opened a line.
     */
    public final void addText(String text, FontMetrics2 font, int colorInt, int letterSpacing, float indent, boolean wrap) {
        layout.appendText(text, font, colorInt, letterSpacing, indent, wrap);
    }

    /**
     * Order matters: the group is built and given the padding transform before being added, and
     * the margin transform then goes through applyMatrix, which covers the whole shape and moves
     * content back to the parent opened before beginLayout.
     */
    public void endLayout() {
        app.forms.imaging.drawing.FloatRectangle.empty().copyTo(bounds);
        GlyphGroup glyph = layout.build();
        AffineMatrix matrix = new AffineMatrix();
        ShapeConverter.applyState(padding, matrix);
        glyph.setSink(matrix);
        addGlyphGroup(glyph);
        AffineMatrix finalMatrix = new AffineMatrix();
        ShapeConverter.applyState(margin, finalMatrix);
        applyMatrix(finalMatrix);
        // Resets padding, margin and layout so a call without beginLayout fails on the null
        // layout.
        padding = new Spacing();
        margin = new Spacing();
        layout = null;
    }

    public final void setPaintValue(PaintValue paintValue) {
        this.paintValue = paintValue;
    }

    @Override
    public Color2 currentColor() {
        return this.color;
    }

    public Spacing getPadding() {
        return padding;
    }

    /**
     * Needs an active layout from beginLayout.
     */
    public final void startAt(FloatPoint position, float width, int mode) {
        layout.start(position, width, mode);
    }

    @Override
    public Pen getPen() {
        // Returns the same placement value as getTransform.
        return ShapeConverter.toPlacement(decodeContext);
    }

    @Override
    public FontMetrics2 createBrush() {
        // Derives the font metrics from the frame attributes set by setFrame.
        return ShapeConverter.buildStyle(frame);
    }

    /**
     * bounds feeds the brush in getStyle, while area sizes the text layout and its alignment.
     * startShape must run here so endLayout's applyMatrix can step content back up to the parent.
     */
    public final void beginLayout(app.forms.imaging.drawing.FloatRectangle bounds, app.forms.imaging.drawing.FloatRectangle area, int alignment, Spacing spacing) {
        this.margin = spacing;
        startShape();
        bounds.copyTo(this.bounds);
        this.layout = new TextLayout(area, alignment);
    }

    /**
     * Shares the three references only; padding, margin, layout, color and mode are left as they
     * are.
     */
    public final void copyFrom(TextPathBuilder other) {
        this.decodeContext = other.decodeContext;
        this.paintValue = other.paintValue;
        this.frame = other.frame;
    }

    public final void addArc(Rect2 bounds, FloatPoint start, FloatPoint end) {
        GeodesicCircle circle;
        PathBuilder targetPath;
        // When batching, the arc joins the current path; otherwise a new path is built for this
        // one arc.
        if (batching) {
            ensureCurrentPath();
            targetPath = currentPath;
        } else {
            targetPath = new PathBuilder();
        }
        // Different end points give a partial arc with computed angles. Equal points give a full
        // circle; a partial arc is passed to addFlushedPath here only outside batching.
        if (FloatPoint.notEqual(start, end)) {
            // Single-element arrays act as out-parameters that computeSweep fills.
            float[] sweepAngle = {0.0F};
            float[] startAngle = {0.0F};
            // The context index goes in the argument slot where moveArc and addLinePath pass their
            // direction value 1 or 2.
            ArcAngles.computeSweep(app.forms.imaging.drawing.FloatRectangle.fromRectangle(bounds), start, end, getContext().getIndex(), sweepAngle, startAngle);
            float sweep = sweepAngle[0];
            float angle = startAngle[0];
            circle = new GeodesicCircle(FloatRectangle.fromRect(Converters.toBounds(bounds)), sweep, angle);
            targetPath.addPaths(circle);
            if (!batching) {
                addFlushedPath(targetPath);
            }
        } else {
            circle = new GeodesicCircle(FloatRectangle.fromRect(Converters.toBounds(bounds)));
            targetPath.addPaths(circle);
            addFlushedPath(targetPath);
        }
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setDecodeContext(DecodeContext decodeContext) {
        this.decodeContext = decodeContext;
    }

    public final void setFrame(FrameAttributes frame) {
        this.frame = frame;
    }

    public void applyMatrix(AffineMatrix transform) {
        // With no image on the node, the transform is set as its sink; otherwise the existing
        // image is multiplied by it.
        if (content.getImage() == null) {
            content.setSink(transform);
        } else {
            content.getImage().multiply(transform, 0);
        }
        // When the parent is a shape other than the root elements, content moves up to it, closing
        // the shape opened by startShape.
        ShapeElement firstShape = Conversions.castNullable(content.getParent(), ShapeElement.class);
        if (firstShape != null && firstShape != elements) {
            content = firstShape;
        }
    }

    /**
     * Builds an arc from the current origin to position inside a box twice the offset. From (0,0)
     * to (10,20): the box is at (0,-20), size 20 x 40, and both coordinates grow, so direction is
     * 1.
     */
    public void moveArc(FloatPoint position) {
        FloatPoint pos = getContext().getOrigin();
        float widthStart = position.getX() - pos.getX();
        float heightStart = position.getY() - pos.getY();
        Rect2 rect = new Rect2();
        rect.setLocation(Point2.fromPlain(new FloatPoint(pos.getX(), pos.getY() - heightStart)));
        rect.setSize(SizeF.fromSize(new Size(widthStart * 2.0F, heightStart * 2.0F)));
        // Direction is 1 when both coordinates move the same way (both up or both down) and 2
        // otherwise.
        int direction = (pos.getX() > position.getX() && pos.getY() > position.getY() || pos.getX() < position.getX() && pos.getY() < position.getY()) ? 1 : 2;
        float[] arcSweep = {0.0F};
        float[] arcStart = {0.0F};
        ArcAngles.computeSweep(app.forms.imaging.drawing.FloatRectangle.fromRectangle(rect), Point2.toPlain(Point2.fromPlain(pos)), Point2.toPlain(Point2.fromPlain(position)), direction, arcSweep, arcStart);
        addPointAt(app.forms.imaging.drawing.FloatRectangle.fromRectangle(rect), arcSweep[0], arcStart[0]);
        // Advancing the origin lets the next segment continue from this end point.
        getContext().setOrigin(position);
    }

    public void resetCurrent() {
        // Requires an active layout. The origin becomes the layout's end point after horizontal
        // alignment of the lines since the latest startAt.
        getContext().setOrigin(layout.endPoint());
    }

    /**
     * Builds an arc like moveArc, but the box is mirrored to the left. From (0,0) to (10,20): the
     * box is at (-10,0), size 20 x 40, and direction is 2.
     */
    public void addLinePath(FloatPoint position) {
        FloatPoint pos = getContext().getOrigin();
        float widthStart = position.getX() - pos.getX();
        float heightStart = position.getY() - pos.getY();
        app.forms.imaging.drawing.FloatRectangle rect = new app.forms.imaging.drawing.FloatRectangle();
        rect.setLocation(new FloatPoint(pos.getX() - widthStart, pos.getY()));
        rect.setSize(new Size(widthStart * 2.0F, heightStart * 2.0F));
        // Direction values are swapped relative to moveArc: same-way movement gives 2.
        int direction = (pos.getX() > position.getX() && pos.getY() > position.getY() || pos.getX() < position.getX() && pos.getY() < position.getY()) ? 2 : 1;
        float[] arcSweep = {0.0F};
        float[] arcStart = {0.0F};
        ArcAngles.computeSweep(app.forms.imaging.drawing.FloatRectangle.fromRectangle(Rect2.fromRect(rect)), Point2.toPlain(Point2.fromPlain(pos)), Point2.toPlain(Point2.fromPlain(position)), direction, arcSweep, arcStart);
        addPointAt(rect, arcSweep[0], arcStart[0]);
        getContext().setOrigin(position);
    }

    @Override
    public Brush getStyle() {
        // Builds the brush from the paint value and the box set by beginLayout.
        return ShapeConverter.toDrawable(paintValue, bounds);
    }

    public void startShape() {
        // Nests a new shape under the current node and makes it current; applyMatrix is what steps
        // back out.
        ShapeElement shape = new ShapeElement();
        content.addChild(shape);
        content = shape;
    }

    @Override
    protected final void prepareGroup() {
        // Brings the pending path's style and fill into the combined context transform before
        // adding it, then clears pendingPath so it is added only once.
        if (pendingPath.getStyle() != null) {
            Converters.applyTransform(pendingPath.getStyle(), getContext().getCombinedTransform());
        }
        if (pendingPath.getFill() != null) {
            Converters.scaleBox(pendingPath.getFill(), getContext().getCombinedTransform());
        }
        addGlyphGroup(pendingPath);
        pendingPath = null;
    }

    @Override
    public Pen getTransform() {
        // Returns the same placement value as getPen.
        return ShapeConverter.toPlacement(decodeContext);
    }
}
// ============================================================
// End of class: TextPathBuilder
// ============================================================
