package app.forms.system.graphics.core.drawing2d;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;

import app.forms.core.internal.port.system.geometry.ShapeWrapper;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.engine.port.system.drawing.FontFamily;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.core.internal.port.system.geometry.StringFormat;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.Annotation2;
import app.forms.common.runtime.interop.system.core.Copyable;
import app.forms.media.imaging.core.math.PointWrapper;
import app.forms.media.imaging.core.math.SmoothPath;
import app.forms.media.imaging.core.math.ShapeBase;
import java.awt.geom.FlatteningPathIterator;
import app.forms.media.imaging.core.math.GeometryUtils;
import app.forms.core.common.lang.base.types.Holder;
import app.forms.drawing.internal.core.util.FontHelper;
import app.forms.core.drawing.impl.fonts.FontFallback;
import app.forms.imaging.formats.codec.textlayout.GlyphSource;
import app.forms.imaging.formats.codec.textlayout.ParagraphLayout;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NullReferenceException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

public final class GlyphPath extends ShapeWrapper implements Copyable
{
    private int windingRule = 0;
    private boolean needsMoveTo = true;

    public GlyphPath()
    {
        this(0);
    }

    public GlyphPath(final int windingRule)
    {
        this(new SmoothPath());
        if (windingRule == 0 || windingRule == 1)
        {
            this.getNativePath().setWindingRule(SmoothPath.normalizeIndex(windingRule));
        }
        this.windingRule = windingRule;
    }

    private GlyphPath(final SmoothPath nativePath)
    {
        super(nativePath);
    }

    private GlyphPath(final GeneralPath path)
    {
        this(new SmoothPath(path));
    }

    private GlyphPath(final PointWrapper[] points, final byte[] types, final int windingRule)
    {
        this(new SmoothPath());
        this.getNativePath().setWindingRule(SmoothPath.normalizeIndex(windingRule));
        this.appendPathData(points, types);
    }

    public GlyphPath(final FloatPoint[] points, final byte[] types)
    {
        this(points, types, 0);
    }

    public GlyphPath(final FloatPoint[] points, final byte[] types, final int windingRule)
    {
        this(PointWrapper.wrapAll(points), types, windingRule);
    }

    private boolean consumeMoveTo()
    {
        boolean needsMoveTo = this.needsMoveTo;
        this.needsMoveTo = false;
        return needsMoveTo;
    }

    private void appendSplineCurve(final PointWrapper[] points, final float tension)
    {
        if (points == null)
        {
            throw new ArgumentNullException("Value of 'points' cannot be null");
        }
        this.appendSplineSegments(points, 0, points.length - 1, tension);
    }

    private void appendSplineSegments(final PointWrapper[] points, final int offset, final int numberOfSegments, final float tension)
    {
        if (points == null)
        {
            throw new ArgumentNullException("Value of 'points' cannot be null");
        }
        if (points.length < 2)
        {
            throw new ArgumentException("Value of 'points' is not valid");
        }
        if (numberOfSegments <= 0)
        {
            throw new ArgumentException("Value of 'numberOfSegments' is not valid");
        }
        if (offset < 0)
        {
            throw new ArgumentException("Value of 'offset' is not valid");
        }
        if (offset + numberOfSegments >= points.length)
        {
            throw new ArgumentException("Value of 'offset' or 'numberOfSegments' is not valid");
        }
        int segmentPointCount = numberOfSegments + 1;
        int coordIndex = (segmentPointCount << 1) + 4;
        final float[] coords = new float[coordIndex];
        int pointIndex = offset + segmentPointCount;
        // The coordinates are filled from the end, with a neighbouring point on each side for the tangents
        if (pointIndex == points.length)
        {
            coords[--coordIndex] = points[--pointIndex].getY().floatValue();
            coords[--coordIndex] = points[pointIndex].getX().floatValue();
        }
        while (coordIndex > 0 && pointIndex >= 0)
        {
            coords[--coordIndex] = points[pointIndex].getY().floatValue();
            coords[--coordIndex] = points[pointIndex--].getX().floatValue();
        }
        if (coordIndex > 0)
        {
            coords[1] = points[0].getY().floatValue();
            coords[0] = points[0].getX().floatValue();
        }
        this.appendBezierChain(coords, !this.consumeMoveTo() && !this.getNativePath().endsWithClose(), tension);
    }

    private void appendBezierChain(final float[] coords, final boolean connect, final float tension)
    {
        final float scale = tension / 3.0f;
        int i = 2;
        if (connect)
        {
            if (coords[2] != this.getCurrentPoint().getX() || coords[3] != this.getCurrentPoint().getY())
            {
                this.getNativePath().lineTo(coords[2], coords[3]);
            }
        }
        else
        {
            this.getNativePath().moveTo(coords[2], coords[3]);
        }
        final float dx = coords[4] - coords[0];
        final float dy = coords[5] - coords[1];
        float controlX = coords[2] + dx * scale;
        float controlY = coords[3] + dy * scale;
        for (int end = coords.length - 4; i < end; i += 2)
        {
            final float tangentX = coords[i + 4] - coords[i];
            final float tangentY = coords[i + 5] - coords[i + 1];
            final float endControlX = coords[i + 2] - scale * tangentX;
            final float endControlY = coords[i + 3] - scale * tangentY;
            this.getNativePath().curveTo(controlX, controlY, endControlX, endControlY, coords[i + 2], coords[i + 3]);
            controlX = coords[i + 2] + scale * tangentX;
            controlY = coords[i + 3] + scale * tangentY;
        }
    }

    public static GlyphPath fromShape(final Shape shape)
    {
        if (shape == null)
        {
            return null;
        }
        if (shape instanceof GeneralPath)
        {
            return new GlyphPath((GeneralPath)shape);
        }
        return new GlyphPath(new SmoothPath(shape));
    }

    private void appendText(final String s, final FontFamily family, float emSize, final int style, final int unit, final float x, final float y, final float width,
        final float height, final StringFormat format)
    {
        if (s == null)
        {
            throw new NullReferenceException("Value of 's' cannot be null");
        }
        if (family == null)
        {
            throw new ArgumentException("Value of 'family' cannot be null");
        }
        final String text = s.replaceAll("\u0000", "");
        FontSpec scaledFont = null;
        FontSpec fallbackFont;
        String mappedText;
        FontSpec font;
        FontSpec scaledFallbackFont;
        if (emSize <= 0.0f)
        {
            font = new FontSpec(family, 0.0001f, style, unit);
            mappedText = FontFallback.replaceEllipsis(font, FontFallback.mapToPrivateUse(font.getFamilyName(), text));
            fallbackFont = FontFallback.findFallbackFont(font, mappedText);
            scaledFallbackFont = null;
        }
        else
        {
            font = new FontSpec(family, emSize, style, unit);
            mappedText = FontFallback.replaceEllipsis(font, FontFallback.mapToPrivateUse(font.getFamilyName(), text));
            fallbackFont = FontFallback.findFallbackFont(font, mappedText);
            emSize = fallbackFont.getSize();
            scaledFallbackFont = new FontSpec(fallbackFont.getFontFamily(), emSize * 128.0f, style, unit);
            scaledFont = new FontSpec(font.getFontFamily(), font.getSize() * 128.0f, style, unit);
        }
        // Small text is laid out 128 times larger and then scaled back down
        if (scaledFallbackFont != null && emSize < 80.0f)
        {
            final GlyphPath glyphPath = new GlyphPath();
            glyphPath.layoutText(null, FontHelper.adjustTracking(scaledFallbackFont, format, 4), scaledFont, mappedText, x * 128.0f, y * 128.0f, width * 128.0f, height * 128.0f, format);
            glyphPath.transform(new AffineMatrix(0.0078125f, 0.0f, 0.0f, 0.0078125f, 0.0f, 0.0f));
            final GlyphPath path = new GlyphPath();
            final int controlPointCount = this.getNativePath().countControlPoints();
            if (controlPointCount << 1 > 0)
            {
                this.getNativePath().markPoint(controlPointCount);
            }
            path.appendPath(glyphPath, false);
            this.appendPath(path, false);
            this.closeSubpath();
            return;
        }
        this.layoutText(null, FontHelper.adjustTracking(fallbackFont, format, 4), font, mappedText, x, y, width, height, format);
    }

    private void appendPathData(final PointWrapper[] points, final byte[] types)
    {
        if (points == null)
        {
            throw new ArgumentNullException("Value of 'pts' cannot be null");
        }
        if (types == null)
        {
            throw new NullReferenceException("Value of 'types' cannot be null");
        }
        if (points.length != types.length)
        {
            throw new ArgumentException("Value of 'pts.length' must be equal to 'types.length'");
        }
        this.getNativePath().resetPath();
        if (types.length > 0 && (types[0] & 0xFF & 0x7) != 0x0)
        {
            types[0] = 0;
        }
        for (int i = 0; i < points.length; ++i)
        {
            switch (types[i] & 0xFF & 0x7)
            {
                case 1:
                {
                    this.getNativePath().lineTo(points[i].getX().floatValue(), points[i].getY().floatValue());
                    break;
                }
                case 0:
                {
                    this.getNativePath().moveTo(points[i].getX().floatValue(), points[i].getY().floatValue());
                    break;
                }
                case 3:
                {
                    if (i + 2 >= points.length)
                    {
                        this.setPathData(new FloatPoint[0], new byte[0]);
                        return;
                    }
                    if (((types[i + 1] & 0xFF) & 0x7) != 0x3 || ((types[i + 2] & 0xFF) & 0x7) != 0x3)
                    {
                        this.setPathData(new FloatPoint[0], new byte[0]);
                        return;
                    }
                    final float x1 = points[i].getX().floatValue();
                    final float y1 = points[i].getY().floatValue();
                    final float x2 = points[i + 1].getX().floatValue();
                    final float y2 = points[i + 1].getY().floatValue();
                    i += 2;
                    final float x3 = points[i].getX().floatValue();
                    final float y3 = points[i].getY().floatValue();
                    this.getNativePath().curveTo(x1, y1, x2, y2, x3, y3);
                    break;
                }
            }
            if ((types[i] & 0xFF & 0x80) != 0x0)
            {
                this.getNativePath().closePath();
            }
            if ((types[i] & 0xFF & 0x4) != 0x0)
            {
                this.getNativePath().closePath();
            }
            if (i == points.length - 1 && points.length == types.length - 1)
            {
                if ((types[i + 1] & 0xFF & 0x80) != 0x0)
                {
                    this.getNativePath().closePath();
                }
                if ((types[i + 1] & 0xFF & 0x4) != 0x0)
                {
                    this.getNativePath().closePath();
                }
            }
            if ((types[i] & 0xFF & 0x20) != 0x0)
            {
                this.closeSubpath();
            }
        }
    }

    private void appendPolygon(final PointWrapper[] points)
    {
        if (points == null)
        {
            throw new ArgumentNullException("points");
        }
        if (points.length < 3)
        {
            throw new ArgumentException("Invalid parameter used.");
        }
        this.getNativePath().moveTo(points[0].getX().floatValue(), points[0].getY().floatValue());
        for (int i = 1; i < points.length; ++i)
        {
            if (points.length > 3 && i == points.length - 1 && points[i].sameValue(points[0]))
            {
                break;
            }
            this.getNativePath().lineTo(points[i].getX().floatValue(), points[i].getY().floatValue());
        }
        this.getNativePath().closePath();
        this.needsMoveTo = true;
    }

    private void appendClosedSpline(final PointWrapper[] points, final float tension)
    {
        if (points == null)
        {
            throw new ArgumentNullException("Value of 'points' cannot be null");
        }
        if (points.length < 3)
        {
            throw new ArgumentException("Value of 'points' is not valid");
        }
        final float[] coords = new float[points.length + 3 << 1];
        int index = coords.length - 1;
        coords[index] = points[1].getY().floatValue();
        coords[--index] = points[1].getX().floatValue();
        coords[--index] = points[0].getY().floatValue();
        coords[--index] = points[0].getX().floatValue();
        for (int i = points.length - 1; i >= 0; --i)
        {
            coords[--index] = points[i].getY().floatValue();
            coords[--index] = points[i].getX().floatValue();
        }
        coords[--index] = points[points.length - 1].getY().floatValue();
        coords[index - 1] = points[points.length - 1].getX().floatValue();
        this.appendBezierChain(coords, false, tension);
        this.closeIfNotEmpty();
    }

    private void appendCubicPoints(final PointWrapper[] points)
    {
        if (points == null)
        {
            throw new ArgumentNullException("points");
        }
        if (points.length < 4 || points.length % 3 != 1)
        {
            throw new ArgumentException("points");
        }
        this.curveTo(points[0].getX().floatValue(), points[0].getY().floatValue(), points[1].getX().floatValue(), points[1].getY().floatValue(),
            points[2].getX().floatValue(), points[2].getY().floatValue(), points[3].getX().floatValue(), points[3].getY().floatValue());
        for (int i = 4; i < points.length; i += 3)
        {
            this.getNativePath().curveTo(points[i].getX().floatValue(), points[i].getY().floatValue(), points[i + 1].getX().floatValue(), points[i + 1].getY().floatValue(),
                points[i + 2].getX().floatValue(), points[i + 2].getY().floatValue());
        }
    }

    private void layoutText(final GlyphPath glyphPath, final FontSpec fontSpec, final FontSpec layoutFont, final String s, final float x, final float y, final float width, final float height, final StringFormat format)
    {
        boolean useTransformedOutline = true;
        final FontRenderContext context = new FontRenderContext(null, true, true);
        final ParagraphLayout paragraphLayout = new ParagraphLayout(null, s, fontSpec, layoutFont, context, format, width, height, false);
        final int controlPointCount = this.getNativePath().countControlPoints();
        final int startCoord = controlPointCount << 1;
        if (startCoord > 0)
        {
            this.getNativePath().markPoint(controlPointCount);
        }
        if (!fontSpec.isItalic() || fontSpec.getFont().getItalicAngle() != 0.0f)
        {
            useTransformedOutline = false;
        }
        GlyphSource glyphSource;
        while ((glyphSource = paragraphLayout.nextLine()) != null)
        {
            final Shape outline = useTransformedOutline ? glyphSource.getOutlineWithTransform(x, y, fontSpec) : glyphSource.getOutline(x, y);
            this.getNativePath().setPath(outline, false);
        }
        this.closeSubpath();
        final AffineTransform alignmentTransform = paragraphLayout.getAlignmentTransform();
        if (alignmentTransform != null)
        {
            this.getNativePath().transformCoords(alignmentTransform, startCoord, this.getNativePath().getCoordCount() - startCoord);
        }
    }

    private void appendPolyline(final PointWrapper[] points)
    {
        if (points == null)
        {
            throw new ArgumentNullException("Value of 'points' cannot be null");
        }
        if (points.length == 0)
        {
            throw new ArgumentException("Value of 'points' cannot be empty");
        }
        if (this.consumeMoveTo() || this.getNativePath().endsWithClose())
        {
            this.getNativePath().moveTo(points[0].getX().floatValue(), points[0].getY().floatValue());
        }
        else if (points[0].getX().floatValue() != this.getCurrentPoint().getX() || points[0].getY().floatValue() != this.getCurrentPoint().getY())
        {
            this.getNativePath().lineTo(points[0].getX().floatValue(), points[0].getY().floatValue());
        }
        for (int i = 1; i < points.length; ++i)
        {
            this.getNativePath().lineTo(points[i].getX().floatValue(), points[i].getY().floatValue());
        }
    }

    // Converts an angle on an ellipse to the parametric angle, keeping quadrant and full turns
    private static double toAngle(final double ratioSquared, final double angle)
    {
        final double tan = Math.tan(Math.toRadians(angle));
        double result = Math.toDegrees(Math.acos(1.0 / Math.sqrt(ratioSquared * (tan * tan) + 1.0)));
        final int wholeAngle = (int)angle;
        switch (Math.abs(wholeAngle) / 90 & 3)
        {
            case 1:
            {
                result = 180.0 - result;
                break;
            }
            case 2:
            {
                result += 180.0;
                break;
            }
            case 3:
            {
                result = 360.0 - result;
                break;
            }
        }
        return (angle < 0.0 ? -result : result) + wholeAngle / 360 * 360;
    }

    private void appendTextWithStyle(final String s, final FontFamily family, final float emSize, final int style, final int unit, final float x, final float y, final float width, final float height, final StringFormat format)
    {
        this.appendText(s, family, emSize, style, 2, x, y, width, height, format);
    }

    public final void strokeTo(final AffineMatrix matrix, float flatness)
    {
        AffineTransform transform = null;
        if (matrix != null)
        {
            transform = matrix.getTransform();
        }
        if (!this.hasContent())
        {
            return;
        }
        final FlatteningPathIterator flatteningIterator = (FlatteningPathIterator)this.getNativePath().getFlatteningIterator(transform, flatness);
        final ShapeBase flattened = new SmoothPath();
        flattened.appendShape(flatteningIterator, false);
        this.setShape(flattened);
    }

    public final void cubicTo(final FloatPoint point1, final FloatPoint point2, final FloatPoint point3, final FloatPoint point4)
    {
        this.curveTo(point1.getX(), point1.getY(), point2.getX(), point2.getY(), point3.getX(), point3.getY(), point4.getX(), point4.getY());
    }

    public final PathData getPathIterator()
    {
        return new PathData(this.getNativePath());
    }

    public final boolean hasOpenSubpath()
    {
        if (!this.getNativePath().endsWithClose())
        {
            return true;
        }
        final byte[] pointTypes = this.getPointTypes();
        for (int i = 1; i < pointTypes.length; ++i)
        {
            if (pointTypes[i] == 0 && (pointTypes[i - 1] & 0x80) == 0x0)
            {
                return true;
            }
        }
        return false;
    }

    public final void flatten()
    {
        this.strokeTo(null, 0.25f);
    }

    public final FloatRectangle getBoundsTransformed(final AffineMatrix matrix)
    {
        return this.computeBounds(matrix, null);
    }

    public final SmoothPath getNativePath()
    {
        return (SmoothPath)this.getShape();
    }

    public final void arcTo(final float x, final float y, final float width, final float height, final float startAngle, final float sweepAngle)
    {
        final double ratio = width / height;
        final double ratioSquared = ratio * ratio;
        final double start = toAngle(ratioSquared, startAngle);
        final double sweep = toAngle(ratioSquared, startAngle + sweepAngle) - start;
        final Arc2D.Double arc = new Arc2D.Double(x, y, width, height, -start, -sweep, 0);
        this.getNativePath().setPath(arc, !this.consumeMoveTo());
        if (width != height && (startAngle == 270.0f || startAngle == 90.0f) && sweepAngle == 90.0f)
        {
            final FloatPoint currentPoint = this.getNativePath().getCurrentPoint();
            if (currentPoint != null)
            {
                this.getNativePath().curveTo(currentPoint.getX(), currentPoint.getY(), currentPoint.getX(), currentPoint.getY(), currentPoint.getX(),
                    currentPoint.getY());
            }
        }
    }

    public final int getPointCount()
    {
        return this.getPathIterator().getPoints().length;
    }

    public final void appendTextAt(final String s, final FontFamily family, final int style, final float emSize, final FloatPoint origin, final StringFormat format)
    {
        this.appendTextWithStyle(s, family, emSize, style, 2, origin.getX(), origin.getY(), Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, format);
    }

    public final void resetMoveTo()
    {
        this.needsMoveTo = true;
    }

    public final FloatPoint getCurrentPoint()
    {
        return this.getNativePath().getCurrentPoint();
    }

    public final void curveTo(final float x1, final float y1, final float x2, final float y2, final float x3, final float y3, final float x4, final float y4)
    {
        this.getNativePath().setPath(new CubicCurve2D.Float(x1, y1, x2, y2, x3, y3, x4, y4), !this.consumeMoveTo());
    }

    public final void closeIfNotEmpty()
    {
        if (new PathData(this.getNativePath()).getCommands().length > 0)
        {
            this.getNativePath().closePath();
        }
        this.needsMoveTo = true;
    }

    public final void setWindingRule(final int windingRule)
    {
        if (windingRule < 0 || windingRule > 1)
        {
            throw new ArgumentOutOfRangeException("value");
        }
        this.getNativePath().setWindingRule(SmoothPath.normalizeIndex(windingRule));
        this.windingRule = windingRule;
    }

    public final void appendSplinePoints(final FloatPoint[] points, final float tension)
    {
        this.appendSplineCurve(PointWrapper.wrapAll(points), tension);
    }

    public final FloatRectangle computeBounds(final AffineMatrix matrix, final DashedStroke dashedStroke)
    {
        final FloatRectangle limit = new FloatRectangle(new Annotation2().getRect());
        final FloatRectangle bounds = new FloatRectangle(this.getNativePath().getBounds2D());
        if (!(bounds.getX() <= limit.getX()) && !(bounds.getY() <= limit.getY()) && !(bounds.getWidth() >= limit.getWidth()) && !(bounds.getHeight() >= limit.getHeight()))
        {
            final Holder<FloatRectangle> holder = new Holder<>(new FloatRectangle());
            if (this.getNativePath().computeBounds(holder, matrix, dashedStroke))
            {
                return holder.value;
            }
            throw new ArgumentException();
        }
        else
        {
            return limit.copy();
        }
    }

    public final void appendTextInBounds(final String s, final FontFamily family, final int style, final float emSize, final FloatRectangle layoutRect, final StringFormat format)
    {
        this.appendTextWithStyle(s, family, emSize, style, 2, layoutRect.getX(), layoutRect.getY(), layoutRect.getWidth(), layoutRect.getHeight(), format);
    }

    public final void appendRectangle(final FloatRectangle rect)
    {
        this.appendRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public final void appendPoints(final FloatPoint[] points)
    {
        this.appendPolyline(PointWrapper.wrapAll(points));
    }

    public final boolean hasContent()
    {
        return this.getNativePath().hasCubicCurve();
    }

    public final void arcToRect(final FloatRectangle rect, final float startAngle, final float sweepAngle)
    {
        this.arcTo(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), startAngle, sweepAngle);
    }

    public final void appendArc(final float x, final float y, final float width, final float height, final float startAngle, final float sweepAngle)
    {
        final double ratio = width / height;
        final double ratioSquared = ratio * ratio;
        final double start = toAngle(ratioSquared, startAngle);
        final double sweep = toAngle(ratioSquared, startAngle + sweepAngle) - start;
        final Arc2D.Double arc = new Arc2D.Double(x, y, width, height, -start, -sweep, 2);
        final GlyphPath glyphPath = new GlyphPath();
        glyphPath.getNativePath().setPath(arc, false);
        final FloatPoint[] points = glyphPath.getPoints();
        final byte[] pointTypes = glyphPath.getPointTypes();
        // Move the last point to the front and mark the end as a closed curve point
        final FloatPoint lastPoint = points[points.length - 1];
        for (int i = pointTypes.length - 1; i > 0; --i)
        {
            points[i] = points[i - 1];
        }
        points[0] = lastPoint;
        pointTypes[1] = 1;
        pointTypes[pointTypes.length - 1] = -125;
        if (startAngle == 0.0f && sweepAngle % 360.0f == 0.0f)
        {
            points[0].setY((int)(y + height / 2.0f));
            points[1].setY(points[0].getY());
            points[points.length - 1].setY(points[0].getY());
        }
        this.getNativePath().setPath(new GlyphPath(points, pointTypes).getNativePath(), false);
        this.needsMoveTo = true;
    }

    public final byte[] getPointTypes()
    {
        if (this.getPathIterator().getCommands().length <= 0)
        {
            throw new ArgumentException("Parameter is invalid");
        }
        return this.getPathIterator().getCommands();
    }

    public final void lineTo(final FloatPoint start, final FloatPoint end)
    {
        this.addLine(start.getX(), start.getY(), end.getX(), end.getY());
    }

    final boolean hasSelfIntersection()
    {
        if (!this.getNativePath().endsWithClose())
        {
            return false;
        }
        final byte[] pointTypes = this.getPointTypes();
        final FloatPoint[] points = this.getPoints();
        int subpathStart = 0;
        for (int i = 0; i < pointTypes.length; ++i)
        {
            if ((pointTypes[i] & 0x80) != 0x0)
            {
                if (i - subpathStart < 2)
                {
                    subpathStart = i + 1;
                }
                else
                {
                    for (int j = subpathStart; j + 2 <= i; ++j)
                    {
                        if (!GeometryUtils.isTriangleDegenerate(points[j], points[j + 1], points[j + 2], 0.499f))
                        {
                            return true;
                        }
                    }
                    subpathStart = i + 1;
                }
            }
        }
        return false;
    }

    public final boolean hasCubicSegments()
    {
        if (this.getPointCount() == 0)
        {
            return false;
        }
        if (this.getNativePath().endsWithClose())
        {
            return true;
        }
        final byte[] pointTypes = this.getPointTypes();
        int i = 0;
        int found = 0;
        while (i < pointTypes.length)
        {
            if ((pointTypes[i] & 0x80) != 0x0)
            {
                found = 1;
                break;
            }
            ++i;
        }
        return found != 0;
    }

    public final void transform(final AffineMatrix matrix)
    {
        if (matrix == null)
        {
            throw new ArgumentNullException("matrix");
        }
        this.getNativePath().transformCoords(matrix.getTransform(), 0, this.getNativePath().getCoordCount());
    }

    public final GlyphPath[] splitSubpaths(final boolean unsupportedOption)
    {
        if (this.getNativePath().countPoints() < 2)
        {
            return new GlyphPath[] { (GlyphPath)this.copy() };
        }
        final byte[] pointTypes = this.getPointTypes();
        final int[] subpathStarts = new int[pointTypes.length];
        int subpathCount = 0;
        for (int i = 0; i < pointTypes.length; ++i)
        {
            if (pointTypes[i] == 0)
            {
                subpathStarts[subpathCount] = i;
                ++subpathCount;
            }
        }
        if (subpathCount == 1)
        {
            return new GlyphPath[] { (GlyphPath)this.copy() };
        }
        final FloatPoint[] points = this.getPoints();
        final List<GlyphPath> list = new ArrayList<GlyphPath>();
        for (int j = 0; j < subpathCount; ++j)
        {
            final int end = (j == subpathCount - 1) ? pointTypes.length : subpathStarts[j + 1];
            final byte[] subpathTypes = new byte[end - subpathStarts[j]];
            final FloatPoint[] subpathPoints = new FloatPoint[end - subpathStarts[j]];
            for (int k = 0; k < end - subpathStarts[j]; ++k)
            {
                subpathPoints[k] = points[subpathStarts[j] + k].copy();
                subpathTypes[k] = pointTypes[subpathStarts[j] + k];
            }
            final GlyphPath subpath = new GlyphPath(subpathPoints, subpathTypes);
            if (unsupportedOption)
            {
                throw new NotImplementedException();
            }
            list.add(subpath);
        }
        return list.toArray(new GlyphPath[list.size()]);
    }

    final void setPathData(final FloatPoint[] points, final byte[] types)
    {
        this.appendPathData(PointWrapper.wrapAll(points), types);
    }

    public final void appendPolygonPoints(final FloatPoint[] points)
    {
        this.appendPolygon(PointWrapper.wrapAll(points));
    }

    public final FloatPoint[] getPoints()
    {
        if (this.getPointCount() <= 0)
        {
            throw new ArgumentException("Parameter is invalid");
        }
        return this.getPathIterator().getPoints();
    }

    public final void appendEllipse(final float x, final float y, final float width, final float height)
    {
        this.getNativePath().setPath(new Ellipse2D.Float(x, y, width, height), false);
        this.needsMoveTo = true;
    }

    public final void appendEllipseRect(final FloatRectangle rect)
    {
        this.appendEllipse(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
    }

    public final void appendRect(final float x, final float y, final float width, final float height)
    {
        if (width > 0.0f && height > 0.0f)
        {
            this.getNativePath().moveTo(x, y);
            this.getNativePath().lineTo(width + x, y);
            this.getNativePath().lineTo(width + x, y + height);
            this.getNativePath().lineTo(x, y + height);
            this.getNativePath().closePath();
            this.needsMoveTo = true;
        }
    }

    public final void appendSplineRange(final FloatPoint[] points, final int offset, final int numberOfSegments, final float tension)
    {
        this.appendSplineSegments(PointWrapper.wrapAll(points), offset, numberOfSegments, tension);
    }

    @Override
    public final Object copy()
    {
        final GlyphPath glyphPath = new GlyphPath((SmoothPath)this.getNativePath().copy());
        glyphPath.windingRule = this.windingRule;
        glyphPath.needsMoveTo = this.needsMoveTo;
        return glyphPath;
    }

    public final void closeSubpath()
    {
        this.getNativePath().markLastPoint();
    }

    public final void addLine(final float x1, final float y1, final float x2, final float y2)
    {
        this.getNativePath().setPath(new Line2D.Float(x1, y1, x2, y2), !this.consumeMoveTo());
    }

    public final int getWindingRule()
    {
        final int nativeRule = this.getNativePath().getWindingRule();
        if (nativeRule != this.windingRule)
        {
            return this.windingRule;
        }
        Label_0072:
        {
            switch (nativeRule)
            {
                case 0:
                {
                    return 0;
                }
                case 1:
                {
                    break;
                }
                default:
                {
                    break Label_0072;
                }
            }
            return 1;
        }
        return nativeRule;
    }

    public final void appendPath(final GlyphPath addingPath, final boolean connect)
    {
        if (addingPath == null)
        {
            throw new ArgumentNullException("Value of 'addingPath' cannot be null");
        }
        this.getNativePath().setPath(addingPath.getNativePath(), !this.consumeMoveTo() && !this.getNativePath().endsWithClose() && !addingPath.getNativePath().endsWithClose() && connect);
    }

    public final void appendClosedSplinePoints(final FloatPoint[] points, final float tension)
    {
        this.appendClosedSpline(PointWrapper.wrapAll(points), tension);
    }

    public final void appendCubicPathPoints(final FloatPoint[] points)
    {
        this.appendCubicPoints(PointWrapper.wrapAll(points));
    }

    public final FloatRectangle getFloatBounds()
    {
        return this.computeBounds(null, null);
    }
}
