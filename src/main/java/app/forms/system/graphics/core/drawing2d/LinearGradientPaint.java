/*
 * Describes a two-colour linear gradient by its bounds, angle in degrees, end colours, cycle code
 * and optional blend stops, and turns that state into a rendering gradient paint. Construction
 * takes one of two routes: computeGradientBounds derives bounds and angle from two points, and
 * initialize takes a rectangle and an angle. Both call reset first and finish with
 * updateTransform, which composes rotation and scaling onto the base-class matrix. setFactors
 * expands a factor curve into colour stops that go through validateColorBlend and
 * normalizeColorBlend, as setColorBlend's input does. createPaint hands a copy to buildGradient
 * and caches the result in cachedContext, which setColors and validateColorBlend clear.
 */
package app.forms.system.graphics.core.drawing2d;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;

import app.forms.core.collections.ResizableList;
import app.forms.core.drawing.graphics.paint.gradient.CycleMethod;
import app.forms.media.imaging.core.math.AffineUtil;
import app.forms.media.imaging.core.math.PointWrapper;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.NullReferenceException;
import port.dotnet.compat.system.drawing.gdi.exceptions.componentmodel.InvalidEnumArgumentException;
import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.Position;
import app.forms.core.internal.port.system.geometry.TransformablePaint;
import app.forms.drawing.internal.core.util.DrawingUnits;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.MathUtils;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Extends TransformablePaint, whose matrix holds the gradient's placement; getTransform and
 * setTransform here reach it through getMatrix and applyTo.
 */
public final class LinearGradientPaint extends TransformablePaint {
    /**
     * Both construction paths place these on the top edge of gradientBounds, from its left corner
     * to its right, and the direction comes from the transform.
     */
    private FloatPoint startPoint;
    private FloatPoint endPoint;
    /**
     * Built as fresh Color2 values from the packed ARGB of the caller's colours.
     */
    private Color2 startColor;

    private boolean enabled;
    /**
     * Degrees. From two points it is 0 for left to right and 90 when the second point lies below
     * the first; initialize reduces it modulo 360 and reset sets 45.
     */
    private double angle;
    private boolean paintTransformed;
    private Color2 endColor;
    /**
     * Rectangle the gradient spans; its width and height feed the scaling in updateTransform.
     */
    private FloatRectangle gradientBounds;
    /**
     * Integer cycle code, turned into a CycleMethod in buildGradient: 1 and 3 reflect, 4 gives no
     * cycle, anything else repeats.
     */
    private int cycleMethod;
    /**
     * When set, updateTransform replaces the rotate-and-scale matrix with a corner mapping for
     * angles off the axes.
     */
    private boolean rotated;
    /**
     * Set by validateColorBlend; makes buildGradient use colorBlend's stops ahead of factors.
     */
    private boolean hasColorBlend;
    /**
     * Scales handed to the rendering gradient; buildGradient sets both to 1 on the paint it builds
     * from.
     */
    private float scaleX;
    private float scaleY;
    /**
     * Passed to the rendering gradient. When no multiple factors are set, it also makes
     * buildGradient gamma-adjust the blend colours.
     */
    private boolean relativeTransform;

    /**
     * Last gradient built by createPaint; cleared when colours or blend change, and in copies.
     */
    private app.forms.core.drawing.graphics.paint.gradient.LinearGradientPaint cachedContext;

    /**
     * Factor curve as set by setFactors or reset; setColorBlend sets it to null.
     */
    private GradientBlend factors;
    /**
     * Normalised multi-stop blend; reset replaces it with an empty one.
     */
    private InterpolationColors colorBlend;
    /**
     * Set when setFactors gets more than one position. The blend then came from factors, which
     * turns off the gamma step in buildGradient.
     */
    private boolean hasMultipleFactors;

    /**
     * Builds from two wrapped points, which are converted to FloatPoint while the colours are
     * copied. computeGradientBounds then derives bounds, angle and transform, overwriting several
     * of the defaults set here.
     */
    private LinearGradientPaint(PointWrapper point1, PointWrapper point2, Color2 color1, Color2 color2) {
        super();
        this.relativeTransform = false;
        this.gradientBounds = new FloatRectangle();
        this.rotated = false;
        this.hasColorBlend = false;
        this.hasMultipleFactors = false;
        this.angle = 45.0;
        this.enabled = false;
        this.paintTransformed = false;
        this.startPoint = new FloatPoint(0.0F, 0.0F);
        this.endPoint = new FloatPoint(0.0F, 0.0F);
        this.startColor = new Color2();
        this.endColor = new Color2();
        this.scaleX = 1.0F;
        this.scaleY = 1.0F;
        this.cachedContext = null;
        Position position1 = PointWrapper.toPoint2D(point1);
        Position position2 = PointWrapper.toPoint2D(point2);
        Position secondaryPosition1 = PointWrapper.toPoint2DCopy(point1);
        Position secondaryPosition2 = PointWrapper.toPoint2DCopy(point2);
        FloatPoint start = PointWrapper.toPoint2F(point1);
        FloatPoint end = PointWrapper.toPoint2F(point2);
        Color2 startCopy;
        Color2 endCopy;
        if(position1.equals(position2) && secondaryPosition1.equals(secondaryPosition2)) {
            start = PointWrapper.toPoint2F(point1);
            end = PointWrapper.toPoint2F(point2);
            startCopy = color1.copy();
            endCopy = color2.copy();
        } else {
            startCopy = color1.copy();
            endCopy = color2.copy();
        }

        this.computeGradientBounds(start, end, startCopy, endCopy, 0);
        this.cachedContext = null;
    }

    /**
     * Builds from a rectangle and an angle in degrees; rotated selects the corner-projection step
     * in updateTransform.
     */
    public LinearGradientPaint(FloatRectangle rect, Color2 color1, Color2 color2, float angle, boolean rotated) {
        super();
        this.relativeTransform = false;
        this.gradientBounds = new FloatRectangle();
        this.rotated = false;
        this.hasColorBlend = false;
        this.hasMultipleFactors = false;
        this.angle = 45.0;
        this.enabled = false;
        this.paintTransformed = false;
        this.startPoint = new FloatPoint(0.0F, 0.0F);
        this.endPoint = new FloatPoint(0.0F, 0.0F);
        this.startColor = new Color2();
        this.endColor = new Color2();
        this.scaleX = 1.0F;
        this.scaleY = 1.0F;
        this.cachedContext = null;
        // Zero width or height is rejected here because updateTransform divides by both.
        checkRectangle(rect);
        this.initialize(rect, color1, color2, angle, rotated, 0);
    }

    /**
     * Maps a mode code from 0 to 3 onto an angle with modeToAngle and builds as the rectangle
     * constructor does, with rotated false.
     */
    private LinearGradientPaint(FloatRectangle rect, Color2 color1, Color2 color2, int mode) {
        super();
        this.relativeTransform = false;
        this.gradientBounds = new FloatRectangle();
        this.rotated = false;
        this.hasColorBlend = false;
        this.hasMultipleFactors = false;
        this.angle = 45.0;
        this.enabled = false;
        this.paintTransformed = false;
        this.startPoint = new FloatPoint(0.0F, 0.0F);
        this.endPoint = new FloatPoint(0.0F, 0.0F);
        this.startColor = new Color2();
        this.endColor = new Color2();
        this.scaleX = 1.0F;
        this.scaleY = 1.0F;
        this.cachedContext = null;
        // The mode is checked before the rectangle, so an out-of-range mode throws even for a
        // zero-sized rectangle.
        if(mode >= 0 && mode <= 3) {
            checkRectangle(rect);
            this.initialize(rect, color1, color2, modeToAngle(mode), false, 0);
        } else {
            throw new InvalidEnumArgumentException("linearGradientMode");
        }
    }

    /**
     * Public two-point form: wraps the points for the private constructor and copies the colours.
     */
    public LinearGradientPaint(FloatPoint point1, FloatPoint point2, Color2 color1, Color2 color2) {
        this(PointWrapper.of(point1), PointWrapper.of(point2), color1.copy(), color2.copy());
    }

    /**
     * Takes the box spanned by the two points as the bounds and the direction from one point to
     * the other as the angle. Negative spans are made positive with the origin at the smaller
     * coordinate, and the flip flags choose the quadrant. Example: (10,0) to (0,10) gives width
     * -10, so x becomes 0, width 10 and height 10; atan(10/10) is 45°, and flippedX turns it into
     * 135°. Null points throw ArgumentException.
     */
    private void computeGradientBounds(FloatPoint point1, FloatPoint point2, Color2 color1, Color2 color2, int flags) {
        if(point1 != null && point2 != null) {
            // reset runs first so the matrix that updateTransform composes onto starts as a fresh
            // AffineMatrix.
            this.reset();
            this.cycleMethod = 0;
            this.startColor = Color2.fromPacked(color1.getArgb());
            this.endColor = Color2.fromPacked(color2.getArgb());
            this.rotated = false;
            this.gradientBounds.setWidth(point2.getX() - point1.getX());
            this.gradientBounds.setHeight(point2.getY() - point1.getY());
            // The origin takes the coordinate of whichever point lies left and above, judged while
            // the spans still carry their sign.
            this.gradientBounds.setX(this.gradientBounds.getWidth() < 0.0F?point2.getX():point1.getX());
            this.gradientBounds.setY(this.gradientBounds.getHeight() < 0.0F?point2.getY():point1.getY());
            boolean flippedX = false;
            boolean flippedY = false;
            double degrees;
            if(this.gradientBounds.getWidth() < 0.0F) {
                this.gradientBounds.setWidth(-this.gradientBounds.getWidth());
                flippedX = true;
            }

            if(this.gradientBounds.getHeight() < 0.0F) {
                this.gradientBounds.setHeight(-this.gradientBounds.getHeight());
                flippedY = true;
            }

            // Spans within 1e-5 of zero count as zero. A non-zero height with a near-zero width is
            // vertical, and a near-zero height is horizontal whatever the width.
            if(this.gradientBounds.getHeight() < -1.0E-5F || this.gradientBounds.getHeight() > 1.0E-5F) {
                if(this.gradientBounds.getWidth() >= -1.0E-5F && this.gradientBounds.getWidth() <= 1.0E-5F) {
                    // vertical gradient: make the bounds square around the line
                    this.gradientBounds.setWidth(this.gradientBounds.getHeight());
                    // Centres the square on the line. Example: (5,0) to (5,10) gives width 10 and
                    // x = 5 - 5 = 0, with angle 90.
                    this.gradientBounds.setX(this.gradientBounds.getX() - this.gradientBounds.getWidth() / 2.0F);
                    degrees = flippedY?270.0D:90.0D;
                } else {
                    // atan of height over width gives 0 to 90 degrees. flippedX alone gives 180
                    // minus that, flippedY alone gives 360 minus it, and both together give 180
                    // plus the base angle.
                    degrees = Math.toDegrees(Math.atan((double)(this.gradientBounds.getHeight() / this.gradientBounds.getWidth())));
                    if(flippedX) {
                        degrees = 180.0D - degrees;
                    }

                    if(flippedY) {
                        degrees = 360.0D - degrees;
                    }
                }
            } else {
                // horizontal gradient: make the bounds square around the line
                this.gradientBounds.setHeight(this.gradientBounds.getWidth());
                // Example: (10,20) to (0,20) gives x 0, width 10, height 10 and y 20 - 5 = 15, and
                // flippedX gives 180 degrees.
                this.gradientBounds.setY(this.gradientBounds.getY() - this.gradientBounds.getHeight() / 2.0F);
                degrees = flippedX?180.0D:0.0D;
            }

            this.angle = degrees;
            // Start and end lie on the top edge whatever the direction; the angle, through the
            // transform, sets which way the colours run.
            this.startPoint.setX(this.gradientBounds.getX());
            this.startPoint.setY(this.gradientBounds.getY());
            this.endPoint.setX(this.gradientBounds.getX() + this.gradientBounds.getWidth());
            this.endPoint.setY(this.gradientBounds.getY());
            this.updateTransform();
        } else {
            throw new ArgumentException("Argument of \'point1\' or \'point2\' is invalid");
        }
    }

    /**
     * Checks that a blend has at least two colours, as many positions as colours, a first position
     * within 1e-7 of 0 and a last within 1e-7 of 1 after rounding to seven decimals. It then
     * stores the normalised form and marks the blend active. Example: positions {0, 0.5, 1} pass,
     * while {0.01, 1} fail on the first position. Called by setColorBlend and by setFactors with
     * the stops it builds.
     */
    private void validateColorBlend(InterpolationColors blend) {
        if(blend == null) {
            throw new ArgumentException("ColorBlend value can not be null");
        } else if(blend.getColors().length < 2) {
            throw new ArgumentException("ColorBlend\'s colors array length can not be less than 2");
        } else if(blend.getColors().length != blend.getPositions().length) {
            throw new ArgumentException("ColorBlend\'s positions and colors arrays must have the same length");
        } else if(MathUtils.roundTo(MathUtils.absFloat(blend.getPositions()[0]), 7) > 1.0000000116860974E-7D) {
            throw new ArgumentException("The ColorBlend\'s first position value must be equal to 0.0 (but have " + blend.getPositions()[0] + ")");
        } else if(MathUtils.roundTo(MathUtils.absFloat(blend.getPositions()[blend.getPositions().length - 1] - 1.0F), 7) > 1.0000000116860974E-7D) {
            throw new ArgumentException("The ColorBlend\'s last position value must be equal to 1.0");
        } else {
            // Only the normalised copy is kept, so stops that run backwards or past 1 are reshaped
            // before any gradient is built; clearing the cache makes createPaint rebuild.
            this.colorBlend = normalizeColorBlend(blend);
            this.hasColorBlend = true;
            this.cachedContext = null;
        }
    }

    /**
     * Factory for the mode-code constructor, which is private.
     */
    public static LinearGradientPaint create(FloatRectangle rect, Color2 color1, Color2 color2, int mode) {
        return new LinearGradientPaint(rect, color1, color2, mode);
    }

    /**
     * Converts a paint's state into the rendering gradient. By default it uses two stops at 0 and
     * 1 with the start and end colours. A flagged colorBlend replaces them with its stops;
     * otherwise, when more than one factor was set, stops are computed from factors. It writes
     * scaleX, scaleY and, in the blend case, hasMultipleFactors on the paint it receives.
     */
    private static app.forms.core.drawing.graphics.paint.gradient.LinearGradientPaint buildGradient(LinearGradientPaint paint) {
        FloatPoint start = paint.startPoint.copy();
        FloatPoint end = paint.endPoint.copy();
        float[] fractions = new float[]{0.0F, 1.0F};
        // Masking with 255 keeps each channel within the 0 to 255 range that the AWT Color
        // constructor accepts.
        Color[] awtColors = new Color[]{new Color(paint.startColor.getRed() & 255, paint.startColor.getGreen() & 255, paint.startColor.getBlue() & 255, paint.startColor.getAlpha() & 255), new Color(paint.endColor.getRed() & 255, paint.endColor.getGreen() & 255, paint.endColor.getBlue() & 255, paint.endColor.getAlpha() & 255)};
        int index;
        int i;
        // An empty or missing colour array falls through to the factor or two-colour path.
        if (paint.hasColorBlend && paint.colorBlend.getColors() != null && paint.colorBlend.getColors().length > 0){
            fractions = new float[paint.colorBlend.getPositions().length];
            awtColors = new Color[paint.colorBlend.getColors().length];
            for(i = 0; i < paint.colorBlend.getPositions().length; ++i) {
                fractions[i] = paint.colorBlend.getPositions()[i];
            }
            Color2 color;

            for(i = 0; i < paint.colorBlend.getColors().length; ++i) {
                // Colours are gamma-adjusted by DrawingUnits.applyDefaultGamma only when the
                // transform is relative and the blend did not come from factors.
                if(!paint.hasMultipleFactors && paint.isRelativeTransform()){
                    color = Color2.fromPacked(DrawingUnits.applyDefaultGamma(paint.colorBlend.getColors()[i].getArgb()));
                } else {
                    color = paint.colorBlend.getColors()[i];
                }
                awtColors[i] = new Color(color.getRed() & 255, color.getGreen() & 255, color.getBlue() & 255, color.getAlpha() & 255);
            }
            paint.scaleX = 1.0F;
            paint.scaleY = 1.0F;
            paint.hasMultipleFactors = false;
        } else if(paint.hasMultipleFactors && paint.getFactors() != null) {
            fractions = new float[paint.getFactors().getPositions().length];
            awtColors = new Color[paint.getFactors().getFactors().length];

            for(i = 0; i < paint.getFactors().getPositions().length; ++i) {
                fractions[i] = paint.getFactors().getPositions()[i];
            }

            // Deltas are signed, end minus start, so a factor of 0 gives the start colour and a
            // factor of 1 gives the end colour.
            float alphaDelta = (float)(paint.endColor.getAlpha() & 255) - (float)(paint.startColor.getAlpha() & 255);
            float redDelta = (float)(paint.endColor.getRed() & 255) - (float)(paint.startColor.getRed() & 255);
            float greenDelta = (float)(paint.endColor.getGreen() & 255) - (float)(paint.startColor.getGreen() & 255);
            float blueDelta = (float)(paint.endColor.getBlue() & 255) - (float)(paint.startColor.getBlue() & 255);
            // factors are applied alternately from the end colour and from the start colour
            boolean fromEnd = true;

            for(index = 0; index < paint.getFactors().getFactors().length; ++index) {
                float factor = paint.getFactors().getFactors()[index];
                if(fromEnd) {
                    try {
                        // end − delta·(1 − factor) equals start + delta·factor, the value the
                        // other branch computes, differing only by float rounding before
                        // truncation. Example: red from 0 to 200 with factor 0.25 gives 50.
                        Color2 blended = Color2.ofArgb((int)((float)(paint.endColor.getAlpha() & 255) - alphaDelta * (1.0F - factor)), (int)((float)(paint.endColor.getRed() & 255) - redDelta * (1.0F - factor)), (int)((float)(paint.endColor.getGreen() & 255) - greenDelta * (1.0F - factor)), (int)((float)(paint.endColor.getBlue() & 255) - blueDelta * (1.0F - factor)));
                        awtColors[index] = Color2.toAwtColor(blended);
                    } catch (Exception ignored) {
                        // the stop keeps no colour when the blend cannot be built
                    }
                } else {
                    try {
                        Color2 blended = Color2.ofArgb((int)((float)(paint.startColor.getAlpha() & 255) + alphaDelta * factor), (int)((float)(paint.startColor.getRed() & 255) + redDelta * factor), (int)((float)(paint.startColor.getGreen() & 255) + greenDelta * factor), (int)((float)(paint.startColor.getBlue() & 255) + blueDelta * factor));
                        awtColors[index] = Color2.toAwtColor(blended);
                    } catch (Exception ignored) {
                        // the stop keeps no colour when the blend cannot be built
                    }
                }

                fromEnd = !fromEnd;
            }

            paint.scaleX = 1.0F;
            paint.scaleY = 1.0F;
        }

        // Codes 0 and 2, and any other unlisted code, keep REPEAT.
        CycleMethod cycle = CycleMethod.REPEAT;
        index = paint.cycleMethod;
        switch(index) {
            case 1:
            case 3:
                cycle = CycleMethod.REFLECT;
                break;
            case 4:
                cycle = CycleMethod.NO_CYCLE;
        }

        // The base matrix from getTransform becomes the gradient's transform, passed together with
        // the scales and the relative flag.
        return new app.forms.core.drawing.graphics.paint.gradient.LinearGradientPaint(start.getX(), start.getY(), end.getX(), end.getY(), fractions, awtColors, cycle, paint.scaleX, paint.scaleY, paint.relativeTransform, paint.getTransform().getTransform());
    }

    /**
     * Composes onto the current matrix a rotation by angle about the bounds' centre, plus a scale
     * that stretches the gradient over the rotated bounds: x by (w|cos|+h|sin|)/w and y by
     * (w|sin|+h|cos|)/h. Example: a 10×10 box at 45° gives both scales about 14.14/10 = 1.414. At
     * 0° both scales are 1, and the two translations cancel.
     */
    private void updateTransform() {
        Point2D[] corners = new Point2D[]{new Point2D.Double(0.0D, 0.0D), new Point2D.Double(0.0D, 0.0D), new Point2D.Double(0.0D, 0.0D)};
        Rectangle2D bounds = new Rectangle2D.Double((double)this.getGradientBounds().getX(), (double)this.getGradientBounds().getY(), (double)this.getGradientBounds().getWidth(), (double)this.getGradientBounds().getHeight());
        double radians = Math.toRadians(this.angle);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double absCos = Math.abs(cos);
        double absSin = Math.abs(sin);
        double centerX = bounds.getX() + bounds.getWidth() / 2.0D;
        double centerY = bounds.getY() + bounds.getHeight() / 2.0D;
        double rotatedWidth = bounds.getWidth() * absCos + bounds.getHeight() * absSin;
        double width = bounds.getWidth();
        double verticalScale = (bounds.getWidth() * absSin + bounds.getHeight() * absCos) / bounds.getHeight();
        AffineTransform transform = this.getTransform().getTransform();
        // Each call concatenates, so a point is first moved so the centre sits at the origin, then
        // scaled, then rotated, then moved back.
        transform.translate(centerX, centerY);
        transform.rotate(radians);
        transform.scale(rotatedWidth / width, verticalScale);
        transform.translate(-centerX, -centerY);
        this.setTransform(AffineMatrix.wrap(transform));
        // Skipped when the angle lies on an axis, where cos or sin is near zero and the tangents
        // below would be zero or unbounded.
        if(this.rotated && !AffineUtil.isNearZero(cos) && !AffineUtil.isNearZero(sin)) {
            // project the transformed corners back onto the bounds so the gradient keeps its angle
            double right = bounds.getX() + bounds.getWidth();
            double bottom = bounds.getY() + bounds.getHeight();
            corners[0].setLocation(bounds.getX(), bounds.getY());
            corners[1].setLocation(right, bounds.getY());
            corners[2].setLocation(bounds.getX(), bottom);
            AffineUtil.transformPoints(transform, corners);
            double slope;
            // The sign pair picks the quadrant. Each branch keeps one coordinate of each corner
            // and slides the other along a line of slope −1/((w/h)·tan θ), with θ shifted by π/2
            // in the second quadrant and 3π/2 in the fourth. Example: a 10×10 box at 45° gives
            // slope −1.
            if(sin > 0.0D && cos > 0.0D) {
                slope = -1.0D / (bounds.getWidth() / bounds.getHeight() * Math.tan(radians));
                corners[0].setLocation(corners[0].getX(), (corners[0].getX() - bounds.getX()) * slope + bounds.getY());
                corners[1].setLocation((corners[1].getY() - bottom) / slope + right, corners[1].getY());
                corners[2].setLocation((corners[2].getY() - bounds.getY()) / slope + bounds.getX(), corners[2].getY());
            } else if(sin > 0.0D && cos < 0.0D) {
                slope = -1.0D / (bounds.getWidth() / bounds.getHeight() * Math.tan(radians - 1.5707963267948966D));
                corners[0].setLocation((corners[0].getY() - bottom) / slope + right, corners[0].getY());
                corners[1].setLocation(corners[1].getX(), (corners[1].getX() - right) * slope + bottom);
                corners[2].setLocation(corners[2].getX(), (corners[2].getX() - bounds.getX()) * slope + bounds.getY());
            } else if(sin < 0.0D && cos < 0.0D) {
                slope = -1.0D / (bounds.getWidth() / bounds.getHeight() * Math.tan(radians));
                corners[0].setLocation(corners[0].getX(), (corners[0].getX() - right) * slope + bottom);
                corners[1].setLocation((corners[1].getY() - bounds.getY()) / slope + bounds.getX(), corners[1].getY());
                corners[2].setLocation((corners[2].getY() - bottom) / slope + right, corners[2].getY());
            } else {
                slope = -1.0D / (bounds.getWidth() / bounds.getHeight() * Math.tan(radians - 4.71238898038469D));
                corners[0].setLocation((corners[0].getY() - bounds.getY()) / slope + bounds.getX(), corners[0].getY());
                corners[1].setLocation(corners[1].getX(), (corners[1].getX() - bounds.getX()) * slope + bounds.getY());
                corners[2].setLocation(corners[2].getX(), (corners[2].getX() - right) * slope + bottom);
            }

            // The matrix set above is replaced by one built from the bounds and the three adjusted
            // corners, taken in top-left, top-right, bottom-left order.
            this.setTransform(new AffineMatrix(new FloatRectangle((float)bounds.getX(), (float)bounds.getY(), (float)bounds.getWidth(), (float)bounds.getHeight()), new FloatPoint[]{new FloatPoint((float)corners[0].getX(), (float)corners[0].getY()), new FloatPoint((float)corners[1].getX(), (float)corners[1].getY()), new FloatPoint((float)corners[2].getX(), (float)corners[2].getY())}));
        }

    }

    /**
     * Tests for exact zero only; negative sizes pass.
     */
    private static void checkRectangle(FloatRectangle rect) {
        if(rect.getWidth() == (float)0 || rect.getHeight() == (float)0) {
            throw new ArgumentException("rectangle cannot have width or height equal to 0");
        }
    }

    /**
     * Sets up from a rectangle and rebuilds the colours from packed ARGB. The angle is reduced
     * with Java's %, which keeps the sign (450 → 90, while -90 stays -90), and NaN is taken as 0.
     * The line runs along the rectangle's top edge.
     */
    private void initialize(FloatRectangle rect, Color2 color1, Color2 color2, double angleDegrees, boolean rotated, int flags) {

        this.reset();
        this.cycleMethod = 0;
        this.startColor = Color2.fromPacked(color1.getArgb());
        this.endColor = Color2.fromPacked(color2.getArgb());
        this.angle = Double.isNaN(angleDegrees)?0.0D:angleDegrees % 360.0D;
        this.rotated = rotated;
        this.startPoint.setX(rect.getX());
        this.startPoint.setY(rect.getY());
        this.endPoint.setX(rect.getX() + rect.getWidth());
        this.endPoint.setY(rect.getY());
        this.gradientBounds = rect.copy();
        this.updateTransform();
    }

    /**
     * Reshapes blend stops in two passes. The first drops stops lying behind the furthest position
     * reached when the next stop is behind it too, and ends after the first position above 1. The
     * second replaces each backward stop with a colour at the previous position, and clamps a stop
     * above 1 to 1 before ending. The arrays are then trimmed to the stops written. Relies on at
     * least one stop, which validateColorBlend ensures.
     */
    private static InterpolationColors normalizeColorBlend(InterpolationColors blend) {
        Color2[] colors = blend.getColors();
        float[] positions = blend.getPositions();
        Color2[] keptColors = new Color2[colors.length];
        float[] keptPositions = new float[positions.length];
        keptColors[0] = colors[0];
        keptPositions[0] = positions[0];
        float maxPosition = positions[0];
        int keptCount = 1;

        int cursor;
        // Example: positions {0, 0.6, 0.3, 0.2, 1} keep 0 and 0.6, drop 0.3 because the 0.2 after
        // it also lies below 0.6, and keep 0.2 and 1, giving {0, 0.6, 0.2, 1}.
        for(cursor = 1; cursor < colors.length; ++cursor) {
            // A stop past 1 is kept and ends the scan, so the stops after it are discarded.
            if(positions[cursor] > 1.0F) {
                keptColors[keptCount] = colors[cursor];
                keptPositions[keptCount] = positions[cursor];
                ++keptCount;
                break;
            }

            if(positions[cursor] > maxPosition) {
                maxPosition = positions[cursor];
            }

            // a stop behind the furthest position is dropped when the next stop is behind it too
            if(!(positions[cursor] < maxPosition) || cursor + 1 >= colors.length || !(positions[cursor + 1] < maxPosition)) {
                keptColors[keptCount] = colors[cursor];
                keptPositions[keptCount] = positions[cursor];
                ++keptCount;
            }
        }

        Color2[] resultColors = new Color2[keptCount];
        float[] resultPositions = new float[keptCount];
        cursor = 0;

        for(int i = 0; i < keptCount; ++i) {
            if(i == 0) {
                resultPositions[cursor] = keptPositions[i];
                resultColors[cursor] = keptColors[i];
            } else if(keptPositions[i] < keptPositions[i - 1]) {
                float nextPosition = 1.0F;
                // With no later stop ahead of the previous position, the last kept stop and
                // position 1 are used.
                int nextIndex = keptCount - 1;

                int j;
                for(j = i; j < keptCount; ++j) {
                    if(keptPositions[j] > keptPositions[i - 1]) {
                        nextPosition = keptPositions[j];
                        nextIndex = j;
                        break;
                    }
                }

                float ratio = (keptPositions[i - 1] - keptPositions[i]) / (nextPosition - keptPositions[i]);
                int alphaDelta = (keptColors[nextIndex].getAlpha() & 255) - (keptColors[i].getAlpha() & 255);
                int redDelta = (keptColors[nextIndex].getRed() & 255) - (keptColors[i].getRed() & 255);
                int greenDelta = (keptColors[nextIndex].getGreen() & 255) - (keptColors[i].getGreen() & 255);
                int blueDelta = (keptColors[nextIndex].getBlue() & 255) - (keptColors[i].getBlue() & 255);
                resultPositions[cursor] = keptPositions[i - 1];
                resultColors[cursor] = Color2.ofArgb((keptColors[i].getAlpha() & 255) + (int)((float)alphaDelta * ratio), (keptColors[i].getRed() & 255) + (int)((float)redDelta * ratio), (keptColors[i].getGreen() & 255) + (int)((float)greenDelta * ratio), (keptColors[i].getBlue() & 255) + (int)((float)blueDelta * ratio));
            } else if(keptPositions[i] > 1.0F) {
                resultPositions[cursor] = 1.0F;
                Color2 previousColor = keptColors[i - 1].copy();
                Color2 currentColor = keptColors[i].copy();
                float previousPosition = keptPositions[i - 1];
                float currentPosition = keptPositions[i];
                int alphaDelta = (currentColor.getAlpha() & 255) - (previousColor.getAlpha() & 255);
                int redDelta = (currentColor.getRed() & 255) - (previousColor.getRed() & 255);
                int greenDelta = (currentColor.getGreen() & 255) - (previousColor.getGreen() & 255);
                int blueDelta = (currentColor.getBlue() & 255) - (previousColor.getBlue() & 255);
                resultPositions[cursor] = 1.0F;
                float ratio = (1.0F - previousPosition) / (currentPosition - previousPosition);
                resultColors[cursor] = Color2.ofArgb((previousColor.getAlpha() & 255) + (int)((float)alphaDelta * ratio), (previousColor.getRed() & 255) + (int)((float)redDelta * ratio), (previousColor.getGreen() & 255) + (int)((float)greenDelta * ratio), (previousColor.getBlue() & 255) + (int)((float)blueDelta * ratio));
                ++cursor;
                break;
            } else {
                resultPositions[cursor] = keptPositions[i];
                resultColors[cursor] = keptColors[i];
            }

            ++cursor;
        }

        // cursor counts the stops written, which can be fewer than keptCount after the clamp.
        InterpolationColors result = new InterpolationColors(cursor);
        Color2[] finalColors = new Color2[cursor];
        float[] finalPositions = new float[cursor];
        ArrayBase.copyRaw(resultColors, 0, finalColors, 0, cursor);
        System.arraycopy(resultPositions, 0, finalPositions, 0, cursor);
        result.setColors(finalColors);
        result.setPositions(finalPositions);
        return result;
    }

    /**
     * Restores defaults before the constructors fill in bounds and angle. These are cycle 0, a new
     * AffineMatrix, empty bounds, angle 45, an empty colour blend, and a factor curve holding a
     * single factor 1 at position 1.
     */
    private void reset() {
        this.cycleMethod = 0;
        this.setTransform(new AffineMatrix());
        this.gradientBounds = new FloatRectangle();
        this.relativeTransform = false;
        this.angle = 45.0;
        this.rotated = false;
        this.colorBlend = new InterpolationColors(0);
        this.factors = new GradientBlend(1);
        this.factors.replaceFactors(new float[]{1.0F});
        this.factors.replacePositions(new float[]{1.0F});
    }

    /**
     * Maps mode codes to degrees: 0 and anything unlisted to 0, 1 to 90, 2 to 45 and 3 to 135. The
     * mode constructor admits only 0 to 3.
     */
    private static double modeToAngle(int mode) {
        switch(mode) {
            case 0:
            default:
                return 0.0D;
            case 1:
                return 90.0D;
            case 2:
                return 45.0D;
            case 3:
                return 135.0D;
        }
    }

    /**
     * Stores copies of a factor curve. With more than one position, it also expands the curve into
     * colour stops between the current start and end colours and installs them through
     * validateColorBlend. A factor's fractional part picks a colour that share of the way from
     * start to end. Each whole number the curve crosses adds a pair of stops at one position,
     * giving a hard edge; on a rising curve the pair is end colour then start colour. Negative
     * factors throw.
     */
    public final void setFactors(GradientBlend blend) {
        Color2 stopColor;
        float startFactor;
        if(blend == null) {
            throw new NullReferenceException("Value of \'value\' cannot be null");
        } else if(blend.getPositions().length != blend.getFactors().length) {
            throw new ArgumentOutOfRangeException("Requested diapason exceeds array size");
        } else if(blend.getPositions().length > 1 && (MathUtils.roundTo(MathUtils.absFloat(blend.getPositions()[0]), 7) > 1.0000000116860974E-7D || MathUtils.roundTo(MathUtils.absFloat(blend.getPositions()[blend.getPositions().length - 1] - 1.0F), 7) > 1.0000000116860974E-7D)) {
            throw new ArgumentException("Parameter\'s value is invalid");
        } else {
            this.factors = new GradientBlend();
            this.factors.replaceFactors(blend.getFactors().clone());
            this.factors.replacePositions(blend.getPositions().clone());
            if(this.factors.getPositions().length > 1) {
                // expand the factors into an explicit colour blend between the two colours
                this.hasMultipleFactors = true;
                GradientBlend current = this.getFactors();
                // getColors returns new objects, so the colours used are those current at this
                // call; setColors does not touch colorBlend, so later colour changes do not rework
                // these stops.
                Color2 firstColor = this.getColors()[0];
                Color2 secondColor = this.getColors()[1];
                float[] blendPositions = current.getPositions();
                float[] blendFactors = current.getFactors();
                InterpolationColors interpolation = new InterpolationColors();
                ResizableList positions = new ResizableList<>();
                ResizableList colors = new ResizableList<>();
                int alphaDelta = (secondColor.getAlpha() & 255) - (firstColor.getAlpha() & 255);
                int redDelta = (secondColor.getRed() & 255) - (firstColor.getRed() & 255);
                int greenDelta = (secondColor.getGreen() & 255) - (firstColor.getGreen() & 255);
                int blueDelta = (secondColor.getBlue() & 255) - (firstColor.getBlue() & 255);

                float[] positionArray;
                for(int i = 1; i < blendFactors.length; ++i) {
                    float fromPosition = blendPositions[i - 1];
                    float toPosition = blendPositions[i];
                    startFactor = blendFactors[i - 1];
                    float endFactor = blendFactors[i];
                    if(startFactor < 0.0F || endFactor < 0.0F) {
                        throw new NotImplementedException("Support for factors < 0 is not implemented now");
                    }

                    int startWhole = (int)startFactor;
                    float startFraction = startFactor - (float)startWhole;
                    int endWhole = (int)endFactor;
                    float endFraction = endFactor - (float)endWhole;
                    // Start stop: a fractional factor gives the interpolated colour. A whole
                    // factor gives the start colour when rising or when both ends are 0, and the
                    // end colour otherwise.
                    if(startFraction > 0.0F) {
                        positions.add(Float.valueOf(fromPosition));
                        colors.add(Color2.ofArgb((firstColor.getAlpha() & 255) + (int)((float)alphaDelta * startFraction), (firstColor.getRed() & 255) + (int)((float)redDelta * startFraction), (firstColor.getGreen() & 255) + (int)((float)greenDelta * startFraction), (firstColor.getBlue() & 255) + (int)((float)blueDelta * startFraction)));
                    } else {
                        positions.add(Float.valueOf(fromPosition));
                        colors.add(startFactor < endFactor || (startFactor == endFactor && startFactor == 0.0F)?firstColor:secondColor);
                    }

                    float factorSpan = endFactor - startFactor;
                    float positionSpan = toPosition - fromPosition;
                    // Example: positions {0, 1} with factors {0, 2} give span 2 and step 0.5,
                    // adding pairs at 0.5 and 1. The stops fall at 0, 0.5, 0.5, 1, 1 and 1,
                    // coloured start, end, start, end, start, end.
                    if(MathUtils.absFloat(factorSpan) >= 1.0F) {
                        float step = positionSpan / Math.abs(factorSpan);
                        // Moving back by the start fraction's share of a step puts each pair where
                        // the factor reaches a whole number; falling curves measure from the other
                        // side.
                        if(startFraction > 0.0F) {
                            if(factorSpan > 0.0F) {
                                fromPosition -= step * startFraction;
                            } else {
                                fromPosition -= step * (1.0F - startFraction);
                            }
                        }

                        for(int k = 0; k < (int)Math.abs(factorSpan); ++k) {
                            fromPosition += step;
                            positions.add(Float.valueOf(fromPosition));
                            stopColor = factorSpan > 0.0F?secondColor:firstColor;
                            colors.add(stopColor);
                            positions.add(Float.valueOf(fromPosition));
                            stopColor = factorSpan > 0.0F?firstColor:secondColor;
                            colors.add(stopColor);
                        }
                    } else if(startFactor != 0.0F && startFactor != 1.0F && startWhole != endWhole) {
                        float step = positionSpan / Math.abs(factorSpan);
                        if(startFraction > 0.0F) {
                            if(factorSpan > 0.0F) {
                                fromPosition -= step * startFraction;
                            } else {
                                fromPosition -= step * (1.0F - startFraction);
                            }
                        }

                        fromPosition += step;
                        positions.add(Float.valueOf(fromPosition));
                        stopColor = factorSpan > 0.0F?secondColor:firstColor;
                        colors.add(stopColor);
                        positions.add(Float.valueOf(fromPosition));
                        stopColor = factorSpan > 0.0F?firstColor:secondColor;
                        colors.add(stopColor);
                    }

                    Color2 endStopColor;
                    // The end stop mirrors the start stop. A fractional factor gives the
                    // interpolated colour; otherwise it takes the end colour when rising, or when
                    // both ends are equal and non-zero, and the start colour in other cases.
                    if(endFraction > 0.0F) {
                        positions.add(Float.valueOf(toPosition));
                        endStopColor = Color2.ofArgb((firstColor.getAlpha() & 255) + (int)((float)alphaDelta * endFraction), (firstColor.getRed() & 255) + (int)((float)redDelta * endFraction), (firstColor.getGreen() & 255) + (int)((float)greenDelta * endFraction), (firstColor.getBlue() & 255) + (int)((float)blueDelta * endFraction));
                    } else {
                        positions.add(Float.valueOf(toPosition));
                        endStopColor = startFactor < endFactor || (startFactor == endFactor && startFactor != 0.0F)?secondColor:firstColor;
                    }

                    colors.add(endStopColor);
                }

                positionArray = new float[positions.size()];

                for(int j = 0; j < positionArray.length; ++j) {
                    positionArray[j] = ((Float)positions.get(j)).floatValue();
                }

                interpolation.setPositions(positionArray);
                interpolation.setColors((Color2[])colors.toArray(new Color2[0]));
                // validateColorBlend sets hasColorBlend, so buildGradient renders these stops
                // rather than the raw factors.
                this.validateColorBlend(interpolation);
            }

        }
    }

    /**
     * buildGradient writes the scales and hasMultipleFactors on the paint it gets, so it is handed
     * a copy and this paint keeps its own values; the built gradient is cached.
     */
    @Override
    protected final Paint createPaint() {
        LinearGradientPaint copy = (LinearGradientPaint)this.copy();
        this.cachedContext = buildGradient(copy);
        return this.cachedContext;
    }

    /**
     * Delegates to the base class's applyTo; updateTransform stores its matrices through here.
     */
    public final void setTransform(AffineMatrix matrix) {
        this.applyTo(matrix);
    }

    /**
     * Returns the base-class matrix that updateTransform composes onto and buildGradient passes
     * on.
     */
    public final AffineMatrix getTransform() {
        return this.getMatrix();
    }

    public final FloatRectangle getGradientBounds() {
        return this.gradientBounds;
    }

    /**
     * Returns a new two-element array of new Color2 objects filled from the start and end colours.
     */
    public final Color2[] getColors() {
        Color2[] colors = new Color2[]{new Color2(), new Color2()};
        this.startColor.copyTo(colors[0]);
        this.endColor.copyTo(colors[1]);
        return colors;
    }

    /**
     * Accepts codes 0 to 3. Code 4 throws ArgumentException, and anything outside 0 to 4 throws
     * InvalidEnumArgumentException.
     */
    public final void setCycleMethod(int mode) {
        if(mode == 4) {
            throw new ArgumentException("Argument \'value\' is invalid");
        } else if(mode >= 0 && mode <= 4) {
            this.cycleMethod = mode;
        } else {
            throw new InvalidEnumArgumentException("value");
        }
    }

    public final void setRelativeTransform(boolean relativeTransform) {
        this.relativeTransform = relativeTransform;
    }

    /**
     * Only the first two entries are read, and a shorter array throws
     * ArrayIndexOutOfBoundsException. The colours are rebuilt from packed ARGB, and any existing
     * colour blend is left as it is.
     */
    public final void setColors(Color2[] colors) {
        if(colors == null) {
            throw new ArgumentNullException("colors");
        } else {
            this.startColor = Color2.fromPacked(colors[0].getArgb());
            this.endColor = Color2.fromPacked(colors[1].getArgb());
            this.cachedContext = null;
        }
    }

    /**
     * Starts from duplicate(), then gives the clone fresh arrays (clone()) for the colour blend
     * and factors and copies its points and bounds with copy(), so editing one paint's stop arrays
     * does not reach the other. The clone's cache is cleared so it builds its own gradient.
     */
    @Override
    public final Object copy() {
        LinearGradientPaint clone = (LinearGradientPaint)this.duplicate();
        if(clone.cachedContext != null) {
            clone.cachedContext = null;
        }

        if(this.colorBlend != null) {
            clone.colorBlend = new InterpolationColors();
            if(this.colorBlend.getColors() != null) {
                clone.colorBlend.setColors(this.colorBlend.getColors().clone());
            }

            if(this.colorBlend.getPositions() != null) {
                clone.colorBlend.setPositions(this.colorBlend.getPositions().clone());
            }
        }

        if(this.factors != null) {
            clone.factors = new GradientBlend();
            if(this.factors.getFactors() != null) {
                clone.factors.replaceFactors(this.factors.getFactors().clone());
            }

            if(this.factors.getPositions() != null) {
                clone.factors.replacePositions(this.factors.getPositions().clone());
            }
        }

        // setColors on the clone rebuilds its colours from packed ARGB and clears its cache again.
        clone.setColors(this.getColors().clone());
        clone.angle = this.angle;
        clone.rotated = this.rotated;
        clone.gradientBounds = this.gradientBounds.copy();
        clone.hasColorBlend = this.hasColorBlend;
        clone.scaleX = this.scaleX;
        clone.scaleY = this.scaleY;
        clone.relativeTransform = this.relativeTransform;
        clone.cycleMethod = this.cycleMethod;
        clone.startPoint = this.startPoint.copy();
        clone.endPoint = this.endPoint.copy();
        return clone;
    }

    /**
     * Returns null after setColorBlend. Otherwise it returns a new GradientBlend over cloned
     * arrays, so editing the result changes nothing here until it is passed back to setFactors.
     */
    public final GradientBlend getFactors() {
        if(this.factors == null) {
            return null;
        } else {
            GradientBlend blend = new GradientBlend();
            blend.replaceFactors(this.factors.getFactors().clone());
            blend.replacePositions(this.factors.getPositions().clone());
            return blend;
        }
    }

    /**
     * The blend is validated and normalised first, so an invalid blend throws before factors is
     * dropped; afterwards getFactors returns null.
     */
    public final void setColorBlend(InterpolationColors blend) {
        this.validateColorBlend(blend);
        this.factors = null;
    }

    public final boolean isRelativeTransform() {
        return this.relativeTransform;
    }

    /**
     * Always false, whatever the alpha of the colours.
     */
    public final boolean isOpaque() {
        return false;
    }
}
