/*
 * Chooses and builds the offset object that turns a path direction into edge offsets for a stroked
 * glyph path. It uses the cap code, compound array, alignment and affine transform read from
 * scaleContext.getFont(). The public entry points pass into createSegment, offsetDashed,
 * offsetGeneric or simpleSegment, which fall through to one another. Each builder first derives a
 * half width, then sorts the transform into identity, axis scale without shear, or sheared, and
 * builds a different class for each case. All methods are static and keep no state, so calls need
 * no order.
 */
package app.forms.drawing.shape.core.transform;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.render.vector.geom.path.ScaleContext;
import app.forms.system.graphics.core.drawing2d.GlyphPath;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.imaging.internal.core.curves.Conic;
import app.forms.imaging.internal.core.curves.CurveMath;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

public class PathOffsets
{

    /**
     * Uses the end cap code to pick the branch in createSegment; isOutline false makes a code of
     * 255 consult the custom end cap.
     */
    public static Transform offsetFlat(ScaleContext scaleContext, GlyphPath path)
    {
        return createSegment(scaleContext, scaleContext.getFont().getEndCap(), false, path);
    }

    private static Transform offsetDashed(ScaleContext scaleContext, GlyphPath path, boolean forceDynamic)
    {
        // Stays false here, so both the per-dash half width and the offsetGeneric fallback use
        // half the font width rather than the effective size.
        boolean simplisticOffset = false;
        // Only a compound array that isPolyline accepts yields one offset per dash pair; anything
        // else is handled by offsetGeneric.
        if (isPolyline(scaleContext.getFont()))
        {
            float halfWidth = halfWidth(scaleContext, simplisticOffset);
            AffineTransform at = scaleContext.getFont().getTransform()
                    .getTransform();
            float xScale = (float) at.getScaleX();
            float yScale = (float) at.getScaleY();
            float xShear = (float) at.getShearX();
            float yShear = (float) at.getShearY();
            Conic currentTransform;
            boolean identityTransform;
            boolean simpleScale;
            // The comparisons are exact, so a scale of 1.0000001 with zero shears already takes
            // the scale branch instead of the identity one.
            if ((xScale == 1.0f) && (yScale == 1.0f) && (xShear == 0) && (yShear == 0))
            {
                identityTransform = true;
                simpleScale = false;
                currentTransform = null;
            } else if ((xShear == 0) && (yShear == 0))
            {
                simpleScale = true;
                identityTransform = false;
                currentTransform = null;
            } else
            {
                // With any shear present, halfWidth is folded into the Conic built from the four
                // matrix terms, so the per-dash object gets no separate radius.
                currentTransform = Conic.fromVectors(halfWidth, xScale, xShear, yShear, yScale);
                identityTransform = false;
                simpleScale = false;
            }
            List<Transform> collection = new ArrayList<>();
            float[] dashArray = scaleContext.getFont().getCompoundArray();
            // Visits even indices and pairs each with the next entry. isPolyline guarantees an
            // even length of at least two, so no entry is left over: {0.2, 0.3, 0.6, 0.8} builds
            // two objects, from (0.2, 0.3) and (0.6, 0.8).
            for (int i = 0; i < dashArray.length - 1; ++i)
            {
                if (i % 2 != 0)
                    continue;
                float dashWidth = dashArray[i];
                float fillWidth = dashArray[i + 1];
                NullArgumentException dash;
                if (identityTransform)
                {
                    dash = new PointOffset(halfWidth, dashWidth, fillWidth);
                } else if (simpleScale)
                {
                    dash = new ScaledTransform(halfWidth, dashWidth, fillWidth, xScale, yScale);
                } else
                {
                    dash = new InterpolatedTransform(dashWidth, fillWidth, currentTransform);
                }
                collection.add(dash);
            }
            // The base of the composite comes from simpleOffset, which uses half the font width
            // and ignores the dash entries.
            Transform baseTransform = simpleOffset(scaleContext);
            return new CompositeTransform(baseTransform, collection);
        }
        return offsetGeneric(scaleContext, path, simplisticOffset);
    }

    private static Transform createSegment(ScaleContext scaleContext, int offsetType,
                                           boolean isOutline, GlyphPath path)
    {
        boolean gradation = true;
        // Codes with a zero high nibble (0 to 15) skip the cap-size logic entirely. Code 1 goes to
        // offsetDashed and the rest go to offsetGeneric, both using the font width.
        switch (offsetType & 240)
        {
            case 0:
            {
                if (offsetType == 1)
                    return offsetDashed(scaleContext, path, false);
                return offsetGeneric(scaleContext, path, false);
            }
        }
        // Only code 255 reads a custom cap: the start cap when isOutline is true, else the end
        // cap. An empty cap switches to the font width. Any other code from 16 up keeps gradation
        // true and uses the effective size; for example 17 & 240 = 16.
        if (offsetType == 255)
        {
            try
            {
                gradation = !(isOutline ? scaleContext.getFont()
                        .getCustomStartCap() : scaleContext.getFont().getCustomEndCap()).isEmpty();
            }
            catch (ArgumentException ae)
            {
                // an unreadable outline keeps the effective size
            }
        }
        // For example, an effective size of 6 gives a half width of 3.
        float halfWidth = halfWidth(scaleContext, gradation);
        // Applies the same open-line test as offsetGeneric, but the transform is not read here, so
        // only the unscaled classes are built.
        if (isOpenLine(scaleContext.getFont(), path))
        {
            boolean iscorner = hasCorner(path);
            return new OffsetAlignment(halfWidth, iscorner);
        }
        return new UniformOffset(halfWidth);
    }

    /**
     * Halves either the context's effective size (flag true) or the font width (flag false); a
     * width of 4 gives 2. Zero or negative inputs are passed through unchecked.
     */
    private static float halfWidth(ScaleContext scaleContext, boolean aRobustValue)
    {
        float w = 0;
        if (aRobustValue)
        {
            w = scaleContext.getEffectiveSize();
        } else
        {
            w = scaleContext.getFont().getWidth();
        }
        w = w / 2;
        return w;
    }

    /**
     * Start-cap counterpart of offsetFlat; isOutline true makes a code of 255 consult the custom
     * start cap.
     */
    public static Transform offsetOutline(ScaleContext scaleContext, GlyphPath path)
    {
        return createSegment(scaleContext, scaleContext.getFont().getStartCap(), true, path);
    }

    /**
     * Handles paths that fail the open-line test. It builds a uniform offset for an identity
     * transform, a per-axis scaled one when only the scales differ, and a Conic-based projection
     * when any shear is present.
     */
    private static Transform simpleSegment(ScaleContext scaleContext, boolean flag)
    {
        Transform result = null;
        float halfWidth = halfWidth(scaleContext, flag);
        AffineTransform at = scaleContext.getFont().getTransform().getTransform();
        float xScale = (float) at.getScaleX();
        float yScale = (float) at.getScaleY();
        float xShear = (float) at.getShearX();
        float yShear = (float) at.getShearY();
        if ((xScale == 1.0f) && (yScale == 1.0f) && (xShear == 0) && (yShear == 0))
        {
            result = new UniformOffset(halfWidth);
        } else if ((xShear == 0) && (yShear == 0))
        {
            result = new ScaledOffset(halfWidth, xScale, yScale);
        } else
        {
            Conic currentTransform = Conic.fromVectors(halfWidth, xScale, xShear, yShear, yScale);
            result = new ProjectedTransform(currentTransform);
        }
        return result;
    }

    /**
     * Builds the corner-aware classes only when isOpenLine holds, taking the corner flag from the
     * path's first directions. Otherwise it hands the same flag to simpleSegment.
     */
    private static Transform offsetGeneric(ScaleContext scaleContext, GlyphPath path, boolean flag)
    {
        Transform result = null;
        if (isOpenLine(scaleContext.getFont(), path))
        {
            boolean corner = hasCorner(path);
            float halfWidth = halfWidth(scaleContext, flag);
            AffineTransform at = scaleContext.getFont().getTransform().getTransform();
            float xScale = (float) at.getScaleX();
            float yScale = (float) at.getScaleY();
            float xShear = (float) at.getShearX();
            float yShear = (float) at.getShearY();
            if ((xScale == 1.0f) && (yScale == 1.0f) && (xShear == 0) && (yShear == 0))
            {
                result = new OffsetAlignment(halfWidth, corner);
            } else if ((xShear == 0) && (yShear == 0))
            {
                result = new WaveTransform(halfWidth, corner, xScale, yScale);
            } else
            {
                Conic currentTransform = Conic
                        .fromVectors(halfWidth, xScale, xShear, yShear, yScale);
                result = new SideTransform(corner, currentTransform);
            }
        } else
        {
            result = simpleSegment(scaleContext, flag);
        }
        return result;
    }

    /**
     * Public shortcut to simpleSegment using half the font width; offsetDashed also uses it as the
     * base of its composite.
     */
    public static Transform simpleOffset(ScaleContext scaleContext)
    {
        return simpleSegment(scaleContext, false);
    }

    // Compares the start direction of the path with the direction of the segment that follows.
    private static boolean hasCorner(GlyphPath path)
    {
        // firstVector holds the start direction of the first drawing segment. lastVector holds
        // that segment's end direction if it is a curve, and otherwise the direction of the
        // segment after it.
        FloatPoint firstVector = null;
        FloatPoint lastVector = null;
        PathIterator mt = path.getPathIterator(null);
        // Current point, updated after every segment so that the next one can form its difference
        // vectors.
        float CPx = 0;
        float CPy = 0;
        float difx = 0;
        float dify = 0;
        float[] coords = new float[6];
        while (!mt.isDone())
        {
            switch (mt.currentSegment(coords))
            {
                case PathIterator.SEG_MOVETO:
                    CPx = coords[0];
                    CPy = coords[1];
                    break;
                case PathIterator.SEG_LINETO:
                    // A line's direction is its end point minus the current point.
                    difx = coords[0] - CPx;
                    dify = coords[1] - CPy;
                    if (firstVector == null)
                    {
                        firstVector = new FloatPoint(difx, dify);
                    } else
                    {
                        lastVector = new FloatPoint(difx, dify);
                    }
                    CPx = coords[0];
                    CPy = coords[1];
                    break;
                case PathIterator.SEG_QUADTO:
                {
                    float ctrlX = coords[0];
                    float ctrlY = coords[1];
                    float endX = coords[2];
                    float endY = coords[3];
                    float startDx = ctrlX - CPx;
                    float startDy = ctrlY - CPy;
                    // A control point lying on the start gives no tangent, so the chord is used
                    // instead: start (0,0), control (0,0) and end (4,2) give (4,2).
                    if ((startDx == 0) && (startDy == 0))
                    {
                        startDx = endX - CPx;
                        startDy = endY - CPy;
                    }
                    float endDx = endX - ctrlX;
                    float endDy = endY - ctrlY;
                    if ((endDx == 0) && (endDy == 0))
                    {
                        endDx = endX - CPx;
                        endDy = endY - CPy;
                    }
                    if (firstVector == null)
                    {
                        firstVector = new FloatPoint(startDx, startDy);
                        lastVector = new FloatPoint(endDx, endDy);
                    } else
                    {
                        lastVector = new FloatPoint(endDx, endDy);
                    }
                    CPx = endX;
                    CPy = endY;
                    break;
                }
                case PathIterator.SEG_CUBICTO:
                {
                    float ctrl1X = coords[0];
                    float ctrl1Y = coords[1];
                    float ctrl2X = coords[2];
                    float ctrl2Y = coords[3];
                    float endX = coords[4];
                    float endY = coords[5];
                    float startDx = ctrl1X - CPx;
                    float startDy = ctrl1Y - CPy;
                    // Falls back from the first control point to the second, then to the end
                    // point, taking the first one that differs from the start.
                    if ((startDx == 0) && (startDy == 0))
                    {
                        startDx = ctrl2X - CPx;
                        startDy = ctrl2Y - CPy;
                        if ((startDx == 0) && (startDy == 0))
                        {
                            startDx = endX - CPx;
                            startDy = endY - CPy;
                        }
                    }
                    float endDx = endX - ctrl2X;
                    float endDy = endY - ctrl2Y;
                    // Mirrors the start fallback for the end tangent: second control point first,
                    // then the first control point, then the start point.
                    if ((endDx == 0) && (endDy == 0))
                    {
                        endDx = endX - ctrl1X;
                        endDy = endY - ctrl1Y;
                        if ((endDx == 0) && (endDy == 0))
                        {
                            endDx = endX - CPx;
                            endDy = endY - CPy;
                        }
                    }
                    if (firstVector == null)
                    {
                        firstVector = new FloatPoint(startDx, startDy);
                        lastVector = new FloatPoint(endDx, endDy);
                    } else
                    {
                        lastVector = new FloatPoint(endDx, endDy);
                    }
                    CPx = endX;
                    CPy = endY;
                    break;
                }
                // Close segments leave both vectors and the current point untouched.
                default:
                    break;
            }
            // Stops once both directions are known, so later segments are never read.
            if ((firstVector != null) && (lastVector != null))
            {
                break;
            }
            mt.next();
        }
        // The result is CurveMath.crossNotExceeds applied to the components of both vectors, first
        // vector before last.
        return CurveMath.crossNotExceeds(firstVector.getX(), firstVector.getY(), lastVector.getX(),
                lastVector.getY());
    }

    /**
     * Accepts arrays of even length of at least two, except exactly {0, 1}. So null, {1, 2, 3} and
     * {0, 1} give false, while {0, 1, 0, 1} gives true.
     */
    public static boolean isPolyline(DashedStroke filter)
    {
        boolean result = false;
        float[] dashArray = filter.getCompoundArray();
        if ((dashArray != null) && (dashArray.length > 1) && (dashArray.length % 2 != 1) && (
                dashArray.length != 2 || !(dashArray[0] == 0) || !(dashArray[1] == 1)))
        {
            result = true;
        }
        return result;
    }

    /**
     * Requires alignment 1 (inset) and no polyline pattern, and the path must have no open subpath.
     */
    private static boolean isOpenLine(DashedStroke filter, GlyphPath path)
    {
        boolean openLine = (filter.getAlignment() == 1) && !isPolyline(filter);
        if (openLine)
        {
            openLine = !path.hasOpenSubpath();
        }
        return openLine;
    }

    /**
     * Public entry to the dash-aware builder, which falls back to offsetGeneric when the compound
     * array is not a pattern.
     */
    public static Transform offsetPath(ScaleContext scaleContext, GlyphPath path)
    {
        boolean result = false;
        return offsetDashed(scaleContext, path, result);
    }

    /**
     * Public entry that skips both the cap code and the dash check, using half the font width.
     */
    public static Transform offsetShape(ScaleContext scaleContext, GlyphPath path)
    {
        boolean result = false;
        return offsetGeneric(scaleContext, path, result);
    }

}
