/*
 * Computes one combined numeric range over a scene tree by visiting each node type and feeding its
 * coordinates, sizes and bounds into a single running minimum and maximum. X and Y values, widths
 * and heights all go into the same range, so the result spans every contributed number rather than
 * separate axes. Callers use resetAndVisit on a root, then read isInitialized, getMin and getMax.
 * Nodes that hold styles or nested shapes pass this same calculator on, so nested content widens
 * the same range.
 */
package app.forms.engine.drawing.model.shapes;

import app.forms.lib.common.graphics.core.drawing.Border;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.ColorTheme;
import app.forms.lib.common.graphics.core.drawing.StyledElement;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.collections.ResizableList;

public class BoundsCalculator extends VisitorAdapter {
    /**
     * Lowest value seen since the last reset; meaningful only while initialized is true.
     */
    private float min;
    private float max;
    /**
     * False until the first value arrives, so min and max are not compared against their reset
     * value of zero.
     */
    private boolean initialized;

    // Widens the tracked [min, max] range so that it contains the value.
    private void includeValue(float value) {
        // The first value seeds both ends; after that, min never exceeds max, so a value can only
        // be below min or above max, and an else-if chain is enough.
        if (!this.initialized) {
            this.initialized = true;
            this.min = value;
            this.max = value;
        } else if (value < this.min) {
            this.min = value;
        } else if (value > this.max) {
            this.max = value;
        }

    }

    /**
     * Adds the width and the height as two separate values, for example a size of 40 by 10 widens
     * the range to at least [10, 40].
     */
    private void includePoint(FloatSize value) {
        this.includeValue(value.getWidth());
        this.includeValue(value.getHeight());
    }

    /**
     * Adds X and Y as two values; the points (2, 5) and (-1, 3) give min -1 and max 5.
     */
    private void includeRange(FloatPoint value) {
        this.includeValue(value.getX());
        this.includeValue(value.getY());
    }

    private void includeKeyBounds(CacheKey key) {
        this.includeBox(key.getBounds());
    }

    @Override
    public void visitDocument(DrawContext doc) {
        ResizableList<FloatPoint> points = doc.getPoints();
        int i = 0;

        // Adds every point the document holds, in list order.
        for(int count = points.size(); i < count; ++i) {
            this.includeRange((FloatPoint)points.getAt(i));
        }

    }

    @Override
    public void visitParagraph(GlyphGroup container) {
        if (container.getImage() != null) {
            container.getImage();
        }

        if (container.getFill() != null) {
            this.includeValue(container.getFill().getWidth());
        }

        // Only brushes that are also StyledElement instances are inspected, and the brush type
        // then chooses what they add.
        if (container.getStyle() != null) {
            Brush brush = container.getStyle();
            StyledElement resource = Conversions.castNullable(brush, StyledElement.class);
            if (resource != null) {
                resource.getStyle();
                switch(brush.getType()) {
                    // Type 3 is treated as a Border, whose default style rectangle adds all four
                    // edges.
                    case 3:
                        Border border = (Border)brush;
                        FloatRectangle bounds = border.getDefaultStyle();
                        this.includeBox(bounds);
                        break;
                    // Type 4 is treated as a ColorTheme: its primary palette point is added, and
                    // its owner is visited with this same calculator so the owner's values join
                    // the range.
                    case 4:
                        ColorTheme theme = (ColorTheme)brush;
                        this.includeRange(theme.getPrimaryPalette());
                        theme.getOwner().accept(this);
                }
            }
        }

        // A nested shape is visited recursively, so its values are added after the paragraph's
        // own.
        if (container.getShape() != null) {
            container.getShape().accept(this);
        }

    }

    @Override
    public void visitSpan(Square textEnvelope) {
        this.includeRange(textEnvelope.getPosition());
        this.includeValue(textEnvelope.getWidth());
    }

    @Override
    public void visitChartLink(ChartLink node) {
        this.includeRange(node.getChart());
    }

    @Override
    public void visitPointLabel(PointLabel node) {
        this.includeRange(node.getOrigin());
    }

    @Override
    public void visitText(TextNode resource) {
        this.includeRange(resource.getPosition());
        this.includePoint(resource.getSize());
    }

    /**
     * Adds the style key's bounds, then visits any nested shape.
     */
    @Override
    public void visitShapeStart(ShapeElement node) {
        if (node.getImage() != null) {
            node.getImage();
        }

        if (node.getStyle() != null) {
            this.includeKeyBounds(node.getStyle());
        }

        if (node.getShape() != null) {
            node.getShape().accept(this);
        }

    }

    /**
     * Adds all four control points of the curve.
     */
    @Override
    public void visitBezierCurve(BezierCurve node) {
        this.includeRange(node.getControlPoints().getOrigin());
        this.includeRange(node.getControlPoints().getX1Y1());
        this.includeRange(node.getControlPoints().getCorner());
        this.includeRange(node.getControlPoints().getX2Y2());
    }

    @Override
    public void visitFrameImage(FrameImage node) {
        if (node.getStyle() != null) {
            this.includeKeyBounds(node.getStyle());
        }

        this.includeRange(node.getPoint());
        this.includePoint(node.getAnchor());
    }

    @Override
    public void visitPathLabel(PathLabel box) {
        if (box.getShape() != null) {
            box.getShape().accept(this);
        }

        if (box.getImage() != null) {
            box.getImage();
        }

        if (box.getFont() != null) {
            box.getFont();
        }

        this.includeRange(box.getOrigin());
        this.includePoint(box.getSize());
    }

    @Override
    public void visitChart(ChartView item) {
        this.includeRange(item.getPosition());
    }

    /**
     * Accepts every node without adding any value.
     */
    @Override
    public boolean visitFilter(DataNode v) {
        return true;
    }

    /**
     * Adds all four edges of the rectangle into the one shared range.
     */
    public void includeBox(FloatRectangle box) {
        this.includeValue(box.getMinY());
        this.includeValue(box.getMinX());
        this.includeValue(box.getMaxX());
        this.includeValue(box.getMaxY());
    }

    /**
     * Clears earlier results so one calculator can be reused for several roots; if no visited node
     * adds anything, isInitialized stays false and both getters return zero.
     */
    public void resetAndVisit(SceneNode root) {
        this.min = 0.0F;
        this.max = 0.0F;
        this.initialized = false;
        root.accept(this);
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public float getMin() {
        return this.min;
    }

    public float getMax() {
        return this.max;
    }
}
