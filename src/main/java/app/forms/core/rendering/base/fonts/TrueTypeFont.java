/*
 * Turns the points held by a GlyphPathBuilder into a GlyphGroup of paths. toGroup walks the points
 * in order: filled points become straight DrawContext steps, and unfilled points become
 * BezierCurve segments. Each edge point closes the current path into the group. The field current
 * records the point reached at contour boundaries and supplies the closing point. Y values are
 * negated when emitted.
 */
package app.forms.core.rendering.base.fonts;

import app.forms.engine.drawing.model.shapes.BezierCurve;
import app.forms.engine.drawing.model.shapes.DrawContext;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.engine.drawing.impl.util.StringChecks;

/**
 * Builds glyph outlines from a sequence of outline points.
 *
 * <p>Points that are not filled become control points of quadratic curves; between two
 * consecutive control points an implied point is inserted halfway.
 */
public class TrueTypeFont implements EntryState
{
    public TrueTypeFont(int baseline)
    {
        // The scale is 1024/baseline, so a baseline of 2048 gives 0.5. Float division means a
        // baseline of 0 gives infinity rather than an exception.
        segments = new GlyphPathBuilder(1024.0f / baseline);
    }

    private static PathBuilder flushPath(PathBuilder path, GlyphGroup group)
    {
        // Adds the finished path to the group and returns a fresh builder, so later points start a
        // new contour.
        path.setFlagged(true);
        group.addChild(path);
        return new PathBuilder();
    }

    private Cell replaceCurrent(Cell c)
    {
        // Returns the previous current point. A null argument leaves current unchanged.
        Cell c2 = current;
        if (c != null)
        {
            current = c;
            c.markVisited(true);
        }
        return c2;
    }

    public GlyphPathBuilder getSegments()
    {
        return segments;
    }

    /**
     * Walks the outline points and emits the resulting contours.
     */
    @Override
    public GlyphGroup toGroup()
    {
        GlyphGroup glyph = new GlyphGroup();
        PathBuilder path = new PathBuilder();
        (current = segments.getSegment(0)).markVisited(true);
        Cell last = current;

        // The first point opens the path, with y negated to flip the axis.
        path.addChild(new DrawContext(new float[] { last.getX(), -current.getY() }));

        // pos runs up to size() inclusive, so the last step always goes through replaceCurrent
        // instead of a direct read.
        for(int pos = 1; pos <= segments.size(); pos++)
        {
            Cell cur;
            // After an edge point, the next point is taken through replaceCurrent, which records
            // the new point and yields the old current.
            if (pos < segments.size() && !last.isEdge())
                cur = segments.getSegment(pos);
            else
                cur = replaceCurrent(segments.getSegment(pos));

            if (!cur.isFilled() && !cur.isVisited())
            {
                int pos2 = pos + 1;
                Cell c2;
                if (pos2 < segments.size() && !cur.isEdge())
                    c2 = segments.getSegment(pos2);
                else
                    c2 = replaceCurrent(segments.getSegment(pos2));

                // Two unfilled points in a row get an implied midpoint. For example, cur (0,0) and
                // c2 (10,4) give c3 at (5,2). The curve runs from last through cur to c3, and pos
                // is not advanced, so c2 is handled on the next step.
                if (!c2.isFilled())
                {
                    // implied point halfway between two consecutive control points
                    int fX = StringChecks.toInt((c2.getX() - cur.getX()) / 2.0f);
                    int fY = StringChecks.toInt((c2.getY() - cur.getY()) / 2.0f);

                    Cell c3 = new Cell(fX, fY, cur.getX() + fX, cur.getY() + fY, true, false);

                    path.addChild(new BezierCurve(new FloatPoint(last.getX(), -last.getY()),
                                                    new FloatPoint(cur.getX(), -cur.getY()),
                                                    new FloatPoint(c3.getX(), -c3.getY())));

                    last = cur;
                    cur = c3;
                }
                else
                {
                    // When the next point is filled, the curve ends on it and pos jumps past it.
                    path.addChild(new BezierCurve(new FloatPoint(last.getX(), -last.getY()),
                                                    new FloatPoint(cur.getX(), -cur.getY()),
                                                    new FloatPoint(c2.getX(), -c2.getY())));
                    last = cur;
                    pos = pos2;
                    cur = c2;
                }
            }
            else
            {
                path.addChild(new DrawContext(new float[] { cur.getX(), -cur.getY() }));
            }

            // An edge on the previous point closes this contour, and the next contour restarts
            // from the point at pos.
            if (last.isEdge())
            {
                path = flushPath(path, glyph);
                if (pos < segments.size())
                {
                    last = segments.getSegment(pos);
                    continue;
                }
            }

            last = cur;
        }

        Cell end = current;
        // The closing point comes from current.
        if (end != null)
            path.addChild(new DrawContext(new float[] { end.getX(), -current.getY() }));

        // The trailing path is added even when it holds only the closing point.
        flushPath(path, glyph);

        return glyph;
    }

    private final GlyphPathBuilder segments;
    private Cell current;
}
