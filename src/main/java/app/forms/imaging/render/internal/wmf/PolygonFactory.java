/*
 * Wraps point arrays into a GlyphGroup: buildPath adds one path, and buildPaths adds one path per
 * polygon in input order. Each path is made by PathBuilder.fromPointsClosed, with the isPolygon
 * flag passed through.
 */
package app.forms.imaging.render.internal.wmf;

import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.core.internal.port.system.geometry.FloatPoint;

class PolygonFactory
{
    PolygonFactory(int unused)
    {
    }

    static GlyphGroup buildPath(FloatPoint[] points, boolean isPolygon)
    {

        GlyphGroup p = new GlyphGroup();
        p.addChild(PathBuilder.fromPointsClosed(points, isPolygon));
        return p;
    }

    static GlyphGroup buildPaths(FloatPoint[][] polygons, boolean isPolygon)
    {

        GlyphGroup p = new GlyphGroup();
        for (FloatPoint[] polygon : polygons)
        {
            p.addChild((PathBuilder.fromPointsClosed(polygon, isPolygon)));
        }
        return p;
    }
}
