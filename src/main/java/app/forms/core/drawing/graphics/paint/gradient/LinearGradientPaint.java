/*
 * Holds a linear gradient's start and end points alongside the stops, cycle method, colour space
 * and transform kept by MultipleGradientPaint, and at paint time converts all of them into a
 * java.awt.LinearGradientPaint whose context does the pixel work. The float constructor delegates
 * to the point constructor with SRGB and only afterwards sets the linear flag. createContext maps
 * this package's enums onto the JDK enums on each call.
 */
package app.forms.core.drawing.graphics.paint.gradient;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public final class LinearGradientPaint extends MultipleGradientPaint {
    private final Point2D startPoint;
    private final Point2D endPoint;

    /**
     * When true, forces LINEAR_RGB interpolation whatever colour space was stored; the point
     * constructor leaves it false.
     */
    private boolean linear = false;

    /**
     * unused1 and unused2 are not read; the colour space is always SRGB here, so linear is the
     * only way to get linear-RGB blending from this constructor.
     */
    public LinearGradientPaint(final float x1, final float y1, final float x2, final float y2, final float fractions[],
                               final Color[] colors, final CycleMethod cycleMethod,
                               final float unused1, final float unused2, final boolean linear, final AffineTransform transform) {
        this(new Point2D.Float(x1, y1), new Point2D.Float(x2, y2), fractions, colors, cycleMethod, ColorSpace2.SRGB, transform);
        this.linear = linear;
    }

    public LinearGradientPaint(final Point2D startPoint, final Point2D endPoint, final float[] fractions, final Color[] colors,
                               final CycleMethod cycleMethod, final ColorSpace2 colorSpace, final AffineTransform transform) {
        super(fractions, colors, cycleMethod, colorSpace, transform);
        // The superclass constructor runs before this check, so the stop arguments are handled
        // before null points are rejected.
        if (startPoint == null || endPoint == null) throw new NullPointerException("Start and end points must be non-null");
        // Points are copied into new Point2D.Double objects, so later changes to the caller's
        // points do not move this gradient.
        this.startPoint = new Point2D.Double(startPoint.getX(), startPoint.getY());
        this.endPoint = new Point2D.Double(endPoint.getX(), endPoint.getY());
    }

    /**
     * Paints through the JDK's linear gradient with the same stops, cycle method and transform;
     * the linear flag interpolates in linear RGB. Equal start and end points (no direction) paint
     * the last stop colour.
     */
    @Override
    public java.awt.PaintContext createContext(final java.awt.image.ColorModel cm, final java.awt.Rectangle deviceBounds,
                                               final java.awt.geom.Rectangle2D userBounds, final AffineTransform xform,
                                               final java.awt.RenderingHints hints) {
        final Color[] colors = getColors();
        // Point2D.equals compares coordinates, so two distinct points at the same place count as
        // equal.
        if (startPoint.equals(endPoint)) {
            return colors[colors.length - 1].createContext(cm, deviceBounds, userBounds, xform, hints);
        }
        // Any value other than REFLECT or REPEAT, including NO_CYCLE, maps to the JDK's NO_CYCLE.
        final java.awt.MultipleGradientPaint.CycleMethod cycle = getCycleMethod() == CycleMethod.REFLECT
            ? java.awt.MultipleGradientPaint.CycleMethod.REFLECT
            : getCycleMethod() == CycleMethod.REPEAT ? java.awt.MultipleGradientPaint.CycleMethod.REPEAT
            : java.awt.MultipleGradientPaint.CycleMethod.NO_CYCLE;
        // Either source selects linear RGB; for example, a paint built with ColorSpace2.SRGB and
        // linear true still interpolates in LINEAR_RGB.
        final java.awt.MultipleGradientPaint.ColorSpaceType space = linear || getColorSpace() == ColorSpace2.LINEAR_RGB
            ? java.awt.MultipleGradientPaint.ColorSpaceType.LINEAR_RGB : java.awt.MultipleGradientPaint.ColorSpaceType.SRGB;
        // A fresh JDK paint is built on every call, and its constructor throws
        // IllegalArgumentException if the fractions are not strictly increasing within 0 to 1 or
        // do not match the colour count.
        return new java.awt.LinearGradientPaint(startPoint, endPoint, getFractions(), colors, cycle, space, getTransform())
            .createContext(cm, deviceBounds, userBounds, xform, hints);
    }
}
