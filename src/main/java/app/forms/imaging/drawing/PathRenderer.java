/*
 * Extends GlyphRenderer with one call that renders a path from a bounding box, tile mask words and
 * two points.
 */
package app.forms.imaging.drawing;

public interface PathRenderer extends GlyphRenderer
{
    public abstract void renderPath(Rect2 boundingBox, long[] tileMasks, Point2 size, Point2 perimeter);
}
