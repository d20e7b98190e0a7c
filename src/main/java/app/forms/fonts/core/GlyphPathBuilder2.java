/*
 * Collects outline elements into a GlyphMetrics target: moveTo, lineTo, quadTo and curveTo each
 * wrap their input in a new element and add it to the target path's glyph set. appendAll adds
 * another glyph's elements as they are, while appendTransformed adds translated copies. closePath
 * hands currentPath to the target's outlines and then clears the field.
 */
package app.forms.fonts.core;

import java.util.Iterator;

final class GlyphPathBuilder2 {
    private ElementList currentPath = new ElementList();
    private GlyphMetrics target;

    public GlyphPathBuilder2(GlyphMetrics outline) {
        this.target = outline;
        outline.setDepth(1000);
    }

    public final void moveTo(DoublePair point) {
        Point2 point2 = new Point2(point.getFirst(), point.getSecond());
        this.target.getPath().getGlyphSet().add(point2);
    }

    final void appendAll(GlyphSetProvider glyph) {
        Iterator<MutablePoint> iterator = glyph.getGlyphSet().iterator();
        MutablePoint nextPoint = null;
        while (iterator.hasNext()) {
            nextPoint = iterator.next();
            this.target.getPath().getGlyphSet().add(nextPoint);
        }
    }

    final void appendTransformed(GlyphSetProvider glyph, double xOffset, double yOffset) {
        Iterator<MutablePoint> iterator = glyph.getGlyphSet().iterator();
        MutablePoint point;
        MutablePoint nextPoint = null;
        while (iterator.hasNext()) {
            point = iterator.next();
            // translate is applied to the copy, so the source glyph's points keep their positions.
            nextPoint = point.copy();
            nextPoint.translate(xOffset, yOffset);
            this.target.getPath().getGlyphSet().add(nextPoint);
        }
    }

    public final void lineTo(Vector2D point) {
        MutablePoint2 segment = new MutablePoint2(point.getX(), point.getY());
        this.target.getPath().getGlyphSet().add(segment);
    }

    public final void curveTo(AffineMatrix glyph) {
        // The six matrix components A to F are passed in order as the curve's six values.
        BoundingBox2 curve = new BoundingBox2(glyph.getA(), glyph.getB(), glyph.getC(), glyph.getD(), glyph.getE(), glyph.getF());
        this.target.getPath().getGlyphSet().add(curve);
    }

    /**
     * Only sx reaches the target, as its scale, and the advance is reset to 0.0.
     */
    public final void setOrigin(double sx, double sy) {
        this.target.setScale(sx);
        this.target.setAdvance(0.0);
    }

    public final void closePath() {
        // currentPath is set to null below and not reassigned in this class, so only the first
        // call adds a list.
        if (this.currentPath != null) {
            this.target.getOutlines().add(this.currentPath);
        }
        this.currentPath = null;
    }

    public final void quadTo(Vector2D point) {
        DoublePoint2 segment = new DoublePoint2(point.getX(), point.getY());
        this.target.getPath().getGlyphSet().add(segment);
    }
}
