/*
 * Flattens every visible item of every figure in a drawing into one GlyphPath, choosing the append
 * call by the item's runtime type. Strokes, cubic paths, point paths and four-corner quads are
 * written straight into the shared output path. Text, the two arc kinds and the ellipse box are
 * each built in a temporary path, moved by applyState, appended to the output and then disposed.
 * Each figure starts with a move-to reset and may be closed afterwards. The caller owns the
 * returned path, and the output is disposed if anything fails.
 */
package app.forms.engine.graphics.base.convert;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FontSpec;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.system.graphics.core.drawing2d.GlyphPath;
import imaging.sdk.core.framework.internal.shared.processing.ArcPathBuilder;
import app.forms.imaging.drawing.DrawingGroup;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.Element2;
import app.forms.imaging.drawing.Path2;
import app.forms.imaging.drawing.PointPair;
import app.forms.core.geometry.LinkedPair;
import app.forms.drawing.shapes.CubicCurve;
import app.forms.drawing.shapes.CubicPath;
import app.forms.drawing.shapes.LineSegment;
import app.forms.drawing.shapes.PointPath;
import app.forms.drawing.shapes.Quad;
import app.forms.drawing.shapes.QuadBase;
import app.forms.drawing.shapes.Quadrilateral;
import app.forms.drawing.shapes.Stroke2;
import app.forms.drawing.shapes.TextShape;
import pdf.chart.PdfSignatureUtils;

/**
 * Converts a {@link Path2} into a single {@link GlyphPath}. Every visible
 * shape of every figure is added to the shared path; shapes that need their
 * own transform are built in a separate path first and then appended via
 * {@link GlyphPath#appendPath(GlyphPath, boolean)}.
 */
public final class ContentStreamBuilder {

    /**
     * Builds a {@link GlyphPath} from the given {@link Path2}. Returns
     * {@code null} when the input is {@code null}. If the conversion fails,
     * the partly built path is disposed before the error propagates.
     */
    public static GlyphPath buildPage(Path2 shapes) {
        // A null input skips all work and falls through to the null return at the end. A non-null
        // input always gets a new output path, even when it holds no figures.
        if (shapes != null) {
            GlyphPath out = new GlyphPath();
            try {
                // The winding rule is set once, before any geometry is added, so it holds for
                // every figure in the result.
                out.setWindingRule(shapes.getTag());
                for (DrawingGroup shape : shapes.getFigures()) {
                    // The reset runs once per figure, so each figure's shapes start from a fresh
                    // move-to instead of continuing the previous figure.
                    out.resetMoveTo();
                    for (Element2 figure : shape.getItems()) {
                        // Hidden items add nothing at all. A figure whose items are all hidden
                        // still reaches the enabled check below.
                        if (!figure.isVisible()) continue;
                        // The type checks run in order and only the first match is used. An item
                        // that matches none of the listed types is silently ignored.
                        if (Conversions.isInstance(figure, Stroke2.class)) {
                            Stroke2 line = Conversions.castNullable(figure, Stroke2.class);
                            // Both branches pass the same converted points and width, and differ
                            // only in whether the spline is closed.
                            if (line.isClosed()) {
                                out.appendClosedSplinePoints(VertexConverter.convertVertices(line.getPoints()), line.getWidth());
                            } else {
                                out.appendSplinePoints(VertexConverter.convertVertices(line.getPoints()), line.getWidth());
                            }
                        } else if (Conversions.isInstance(figure, CubicPath.class)) {
                            CubicPath curve = Conversions.castNullable(figure, CubicPath.class);
                            // A LinkedPair segment becomes a cubic from its first point through
                            // both controls to its second point. Any other segment becomes a
                            // straight line between its two endpoints.
                            for (PointPair seg : curve.toCubicCurves()) {
                                if (Conversions.isInstance(seg, LinkedPair.class)) {
                                    LinkedPair c = Conversions.castNullable(seg, LinkedPair.class);
                                    out.cubicTo(
                                            VertexConverter.convertVertex(c.getFirst()),
                                            VertexConverter.convertVertex(c.getFirstControl()),
                                            VertexConverter.convertVertex(c.getSecondControl()),
                                            VertexConverter.convertVertex(c.getSecond()));
                                } else {
                                    out.lineTo(
                                            VertexConverter.convertVertex(seg.getFirst()),
                                            VertexConverter.convertVertex(seg.getSecond()));
                                }
                            }
                        } else if (Conversions.isInstance(figure, PointPath.class)) {
                            PointPath poly = Conversions.castNullable(figure, PointPath.class);
                            if (poly.isClosed()) {
                                out.appendPolygonPoints(VertexConverter.convertVertices(poly.getPoints()));
                            } else {
                                out.appendPoints(VertexConverter.convertVertices(poly.getPoints()));
                            }
                        } else if (Conversions.isInstance(figure, TextShape.class)) {
                            TextShape text = Conversions.castNullable(figure, TextShape.class);
                            // The box takes its corner from the start point, its width from
                            // startControlDistance and its height from startEndDistance. For
                            // example, start (10, 20) with distances 100 and 40 gives the box (10,
                            // 20, 100, 40).
                            FloatRectangle bounds = new FloatRectangle(
                                    text.getStart().getX(), text.getStart().getY(),
                                    (float) text.startControlDistance(), (float) text.startEndDistance());
                            // The font settings come from the item's outline, and the font value
                            // is passed separately. The metrics are released in the outer finally.
                            FontSpec metrics = GlyphMetricsUtil.toBoundsByte(text.getOutline());
                            // The two tries are nested, so the temporary path is disposed before
                            // the metrics. Both are released even if laying out or appending the
                            // text throws.
                            try {
                                GlyphPath rendered = new GlyphPath();
                                try {
                                    rendered.appendTextInBounds(text.getText(),
                                            metrics.getFontFamily(), metrics.getStyle(),
                                            metrics.getSize(),
                                            bounds,
                                            PdfSignatureUtils.toSignatureInfo(text.getFont()));
                                    // The transform runs after the text is laid out and before it
                                    // is appended. Only this item's geometry moves, and the shared
                                    // output is unaffected.
                                    applyState(rendered, text);
                                    out.appendPath(rendered, true);
                                } finally {
                                    rendered.dispose();
                                }
                            } finally {
                                if (metrics != null) {
                                    metrics.dispose();
                                }
                            }
                        } else if (Conversions.isInstance(figure, CubicCurve.class)) {
                            CubicCurve arc = Conversions.castNullable(figure, CubicCurve.class);
                            GlyphPath rendered = new GlyphPath();
                            try {
                                FloatRectangle outer = new FloatRectangle(
                                        arc.getStart().getX(), arc.getStart().getY(),
                                        (float) arc.startControlDistance(), (float) arc.startEndDistance());
                                // The temporary path is reset before the arc is traced so that the
                                // arc starts with no prior move-to.
                                rendered.resetMoveTo();
                                // The arc is traced in a box derived the same way as the text box,
                                // with both trailing arguments fixed at zero.
                                rendered.arcToRect(outer, 0.0f, 0.0f);
                                applyState(rendered, arc);
                                out.appendPath(rendered, true);
                            } finally {
                                rendered.dispose();
                            }
                        } else if (Conversions.isInstance(figure, LineSegment.class)) {
                            LineSegment arc = Conversions.castNullable(figure, LineSegment.class);
                            GlyphPath rendered = new GlyphPath();
                            try {
                                // This arc takes the same four numbers directly instead of as a
                                // rectangle, again with both trailing arguments set to zero.
                                rendered.appendArc(arc.getStart().getX(), arc.getStart().getY(),
                                        (float) arc.startControlDistance(), (float) arc.startEndDistance(),
                                        0.0f, 0.0f);
                                applyState(rendered, arc);
                                out.appendPath(rendered, true);
                            } finally {
                                rendered.dispose();
                            }
                        } else if (Conversions.isInstance(figure, Quadrilateral.class)) {
                            Quadrilateral rect = Conversions.castNullable(figure, Quadrilateral.class);
                            GlyphPath rendered = new GlyphPath();
                            try {
                                FloatRectangle box = new FloatRectangle(
                                        rect.getStart().getX(), rect.getStart().getY(),
                                        (float) rect.startControlDistance(), (float) rect.startEndDistance());
                                // The box uses the same start and distance values as the text and
                                // arc branches.
                                rendered.appendEllipseRect(box);
                                applyState(rendered, rect);
                                out.appendPath(rendered, true);
                            } finally {
                                rendered.dispose();
                            }
                        } else if (Conversions.isInstance(figure, Quad.class)) {
                            // No transform is applied here, unlike the text, arc and ellipse
                            // branches. The corner order start, end, anchor, control sets the
                            // polygon's edge order.
                            Quad quad = Conversions.castNullable(figure, Quad.class);
                            // The four corner points are added as one closed polygon.
                            out.appendPolygonPoints(VertexConverter.convertVertices(new FloatPoint[] {
                                    quad.getStart(), quad.getEnd(), quad.getAnchor(), quad.getControl()}));
                        }
                    }
                    // Only enabled figures are closed, and only if they hold geometry. Disabled
                    // figures stay open.
                    if (shape.isEnabled()) {
                        out.closeIfNotEmpty();
                    }
                }
                return out;
            } catch (Throwable e) {
                out.dispose();
                throw e;
            }
        }
        return null;
    }

    /**
     * Transforms the target path by the matrix built from three corner
     * points of the given shape.
     */
    private static void applyState(GlyphPath target, QuadBase from) {
        // Only start, end and control feed the matrix, so the anchor has no effect on the
        // transform.
        AffineMatrix matrix = ArcPathBuilder.build(
                from.getStart(), from.getEnd(), from.getControl());
        try {
            target.transform(matrix);
        } finally {
            // The matrix is disposed whether the transform succeeds or throws. The null check
            // guards only the dispose call.
            if (matrix != null) {
                matrix.dispose();
            }
        }
    }
}
