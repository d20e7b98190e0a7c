package app.forms.imaging.render.internal.wmf;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.Pen;

/**
 * Receives the drawing calls a metafile renderer makes while it plays the records of a WMF or EMF
 * file: shapes in logical coordinates, text, bitmaps, the path brackets and the saved-state and
 * clip changes. MetafileDecoder turns them into a shape tree, ShapeStroker only measures them.
 */
abstract class AbstractTileHandler
{
    /** Chord: the arc from start to end, closed by a line back to its start. */
    abstract void drawStroke(FloatRectangle bounds, FloatPoint start, FloatPoint end);

    /** Bezier curves through the points: a start point, then three points a segment. */
    abstract void drawPolygons(FloatPoint[] points);

    /** Region made of the rectangles of a region object, drawn with the given pen and brush. */
    abstract void applyStyle(PageIndex region, Pen pen, Brush brush);

    /** Strokes and fills the current path. */
    abstract void endPaths();

    /**
     * Rectangle with rounded corners. The corner gives the width and height of the ellipse that
     * rounds each corner.
     */
    abstract void drawRoundRect(FloatRectangle bounds, FloatSize corner);

    /**
     * Bitmap drawn into bounds with the given transform applied. data holds the bitmap bytes.
     */
    abstract void drawTransformedBitmap(FloatRectangle bounds, AffineMatrix transform, byte[] data);

    /** One pixel at the point, in the given colour. */
    abstract void setLabel(FloatPoint point, Color2 color);

    /** Rectangle drawn with the current pen and brush. */
    abstract void endFeature(FloatRectangle bounds);

    /** The world transform changed: an open path keeps the transform it was begun with. */
    abstract void flushFeatures();

    /**
     * Several polygons, one inner array each.
     */
    abstract void drawMultiPolygons(FloatPoint[][] polygons);

    /** Closes the current figure of the path. */
    abstract void closeShape();

    /**
     * Text placed at the point.
     */
    abstract void drawLabel(FloatPoint point, String text);

    /** Polygon: the points closed back to the first, stroked and filled. */
    abstract void drawLines(FloatPoint[] points);

    /**
     * Several polylines, one inner array each.
     */
    abstract void drawMultiLines(FloatPoint[][] lines);

    /** Line from the renderer's current position to the point. */
    abstract void drawPoint(FloatPoint end);

    /** Rectangle filled with the current brush. */
    abstract void beginPath(FloatRectangle bounds);

    /** Strokes the current path. */
    abstract void finishPath();

    /** Pie: the arc from start to end, closed through the centre. */
    abstract void drawArc(FloatRectangle bounds, FloatPoint start, FloatPoint end);

    /**
     * Text placed at the point. A handler has to implement both this and drawLabel.
     */
    abstract void setText(FloatPoint point, String text);

    /** Ends the path bracket. */
    abstract void endFrame();

    /** Polyline: the points joined, stroked only. */
    abstract void drawRing(FloatPoint[] points);

    /** Open arc from start to end. */
    abstract void drawCurve(FloatRectangle bounds, FloatPoint start, FloatPoint end);

    /**
     * Bitmap drawn into bounds. Unlike drawTransformedBitmap, no extra transform is passed.
     */
    abstract void drawBitmap(FloatRectangle bounds, byte[] data);

    /** Fills the current path. */
    abstract void finish();

    /** Commits the open figure of the path, closed or not. */
    public abstract void setClipped(boolean closed);

    /** Ellipse in the bounds. */
    abstract void setTransform(FloatRectangle bounds);

    /** Makes the current path the clip. */
    abstract void flush();

    /** Rectangle filled with the solid brush colour (an opaque text background). */
    abstract void setOrigin(FloatRectangle bounds);

    /** Opens the path bracket. */
    abstract void begin();

    /** The polygon fill mode changed. */
    abstract void close();

    /**
     * The clip is narrowed to the rectangle. A handler that only measures shapes ignores clip
     * changes, and so do the other state calls below by default.
     */
    void beginGroup(FloatRectangle bounds)
    {
    }

    /** The rectangle is cut out of the clip. */
    void onLayerStart(FloatRectangle bounds)
    {
    }

    /** The clip region is about to be replaced. */
    void reset()
    {
    }

    /** The device context was saved. */
    void onStart()
    {
    }

    /** The device context was restored. */
    void beginLayer()
    {
    }

    /** Playback starts: bounds and viewport take the header frame. */
    void endGroup()
    {
    }
}
