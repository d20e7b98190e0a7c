/*
 * Static helpers convert between the app.forms.core.internal.port.system.geometry point, size and
 * rectangle types and the app.forms.imaging.drawing and app.forms.graphics.nodes ones, field by
 * field. Each helper builds a new object, except where noted. A few int helpers keep or filter
 * flag bits. scaleBox scales a pen and passes its brush on to applyTransform. wrapLayout and
 * unwrap move between Annotation2 and GlyphGroup. No state is kept between calls.
 */
package app.forms.core.drawing.internal.impl.helpers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.StyledElement;
import app.forms.core.internal.port.system.geometry.Annotation2;
import app.forms.core.internal.port.system.geometry.Dimension;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.internal.port.system.geometry.IntRectangle;
import app.forms.core.internal.port.system.geometry.Position;
import app.forms.system.drawing.impl.util.ShapeCodec;
import app.forms.engine.render.core.rendering.AreaCollector;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.graphics.nodes.Size;
import app.forms.imaging.drawing.SizeF;
public final class Converters {
	
	public static int identity(int value) { return value; }
	/**
	 * Reads getY as the top edge and passes it to fromBounds together with left, right and bottom.
	 */
	public static IntRectangle toBounds(Rect2 r) { return IntRectangle.fromBounds(r.getLeft(), r.getY(), r.getRight(), r.getBottom()); }
	
	/**
	 * Keeps a value only when it is exactly one of the single bits 1, 2, 4 or 8; anything else
	 * gives 0, including combinations (6 gives 0, not 6).
	 */
	public static int validBit(int value) {
        switch(value) { case 1: return 1; case 2: return 2; case 4: return 4; case 8: return 8; default: return 0; }
    }
	
	public static app.forms.imaging.drawing.FloatPoint toPoint(FloatPoint value) { return new app.forms.imaging.drawing.FloatPoint(value.getX(), value.getY()); }
	public static GlyphGroup wrapLayout(Annotation2 layout) { return ShapeCodec.decodeRegions(layout); }
	
	/**
	 * Width is scaled by the matrix's X scale only, so a width of 2 under scaleX 1.5 becomes 3 and
	 * the Y scale has no effect.
	 */
	public static void scaleBox(Pen p, AffineMatrix matrix) {
        p.setWidth(p.getWidth() * matrix.getScaleX());

        if(p.getBrush() != null)
            applyTransform(p.getBrush(), matrix);
    }

    /**
     * Only the origin corner and the max corner are mapped, and the result is spanned by those two
     * points. For example, rect (1,1) to (4,3) under a uniform scale of 2 gives corners (2,2) and
     * (8,6).
     */
    public static FloatRectangle transformBounds(IntRectangle rect, AffineMatrix matrix) {
        FloatPoint[] ps = new FloatPoint[] {
            new FloatPoint(rect.getX(), rect.getY()),
            new FloatPoint(rect.getMaxX(), rect.getMaxY())
        };
        matrix.transformAll(ps);
        // ps is read again after transformAll, so the transformed coordinates come from that same
        // array.
        return FloatRectangle.fromCorners(ps[0].getX(), ps[0].getY(), ps[1].getX(), ps[1].getY());
    }
    
    public static FloatSize toFloatRect(Size size) { return new FloatSize(size.getWidth(), size.getHeight()); }
    
    /**
     * Brushes that do not cast to StyledElement are left untouched. An existing non-identity style
     * is multiplied by the matrix with order argument 0. A null or identity style is replaced by
     * the passed matrix instance itself.
     */
    public static void applyTransform(Brush brush, AffineMatrix matrix) {
        StyledElement cast = Conversions.castNullable(brush, StyledElement.class);

        if(cast != null) {
            if(cast.getStyle() != null && !cast.getStyle().isIdentity())
                cast.getStyle().multiply(matrix, 0);
            else
            	cast.setStyle(matrix);
        }
    }
    
    /**
     * The output has the same length and order as the input, so an empty array gives an empty
     * array and a null array throws at rects.length.
     */
    public static FloatRectangle[] toRects(app.forms.imaging.drawing.FloatRectangle[] rects) {
        FloatRectangle[] conf = new FloatRectangle[rects.length];
        
        for(int i = 0; i < rects.length; i++) {
            conf[i] = fromRect(rects[i]);
        }
        
        return conf;
    }
    
    /**
     * Left/top and MaxX/MaxY are passed as opposite corners, not as x/y/width/height.
     */
    public static FloatRectangle fromRect(app.forms.imaging.drawing.FloatRectangle rect) { return FloatRectangle.fromCorners(rect.getLeft(), rect.getTop(), rect.getMaxX(), rect.getMaxY()); }
    public static app.forms.imaging.drawing.FloatRectangle toRectangle(FloatRectangle rect) { return new app.forms.imaging.drawing.FloatRectangle(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()); }
    public static Position toDimension(Point2 point) { return new Position(point.getCoordX(), point.getCoordY()); }
    public static int same(int value) { return value; }
    public static int unchanged(int value) { return value; }
    
    public static Dimension toSize(SizeF sizef) { return new Dimension(sizef.getWidth(), sizef.getHeight()); }
    /**
     * The int casts truncate toward zero, so 3.9 becomes 3 and -1.7 becomes -1.
     */
    public static Size fromFloatRect(FloatSize floatRect) { return new Size((int) floatRect.getWidth(), (int) floatRect.getHeight()); }
    
    public static app.forms.imaging.drawing.FloatPoint[] toPoints(FloatPoint[] p) {
        app.forms.imaging.drawing.FloatPoint[] conf = new app.forms.imaging.drawing.FloatPoint[p.length];
        
        for(int i = 0; i < p.length; i++) {
            conf[i] = new app.forms.imaging.drawing.FloatPoint(p[i].getX(), p[i].getY());
        }
        
        return conf;
    }
    
    public static FloatPoint[] toFloatPoints(app.forms.imaging.drawing.FloatPoint[] p) {
        FloatPoint[] conf = new FloatPoint[p.length];
        
        for(int i = 0; i < p.length; i++) {
            conf[i] = new FloatPoint(p[i].getX(), p[i].getY());
        }
        
        return conf;
    }
    
    /**
     * Returns null for a null group or one with no children. Otherwise an AreaCollector visits the
     * group and its collected area is returned.
     */
    public static Annotation2 unwrap(GlyphGroup group) {
        if(group != null && group.getChildCount() > 0) {
            AreaCollector collect = new AreaCollector();
            group.accept(collect);
            return collect.getArea();
        }
        
        return null;
    }
    
    public static FloatPoint toFloatPoint(final app.forms.imaging.drawing.FloatPoint sfp) { return new FloatPoint(sfp.getX(), sfp.getY()); }
    
    /**
     * Only bits 1, 2, 4 and 8 survive, which is the same as flags & 15; for example 27 (16+8+2+1)
     * gives 11.
     */
    public static int normalizeFlags(int flags) {
    	int result = 0;
    	
        if((flags & 1) == 1) result |= 1;
        if((flags & 2) == 2) result |= 2;
        if((flags & 4) == 4) result |= 4;
        if((flags & 8) == 8) result |= 8;
        
        return result;
    }
}
