package app.forms.core.internal.port.system.geometry;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.system.graphics.core.drawing2d.GlyphPath;

import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A region of the plane built from rectangles and paths and combined with the set operations
 * (intersect, union, xor, exclude, complement). A new region is unbounded: it covers the whole
 * plane, as a clip region does before any clipping; setEmpty and setUnbounded switch between the
 * two extremes.
 */
public final class Annotation2 extends Area
{
	/** Half the side of the square that stands for the unbounded plane. */
	private static final float LIMIT = 4194304f;

	public Annotation2()
	{
		// Starts as the square standing for the plane, so a new region clips nothing.
		super(unboundedRect());
	}

	public Annotation2(FloatRectangle rect)
	{
		super(toRect(rect));
	}

	public Annotation2(GlyphPath path)
	{
		super(path.getNativePath());
	}

	private Annotation2(Area area)
	{
		super(area);
	}

	private static Rectangle2D unboundedRect()
	{
		// The square runs from -4194304 to 4194304 on each axis, 8388608 units a side; geometry
		// beyond it is not covered.
		return new Rectangle2D.Float(-LIMIT, -LIMIT, 2 * LIMIT, 2 * LIMIT);
	}

	private static Rectangle2D toRect(FloatRectangle rect)
	{
		return new Rectangle2D.Float(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
	}

	/** The bounds of the region; for an unbounded region, the square that stands for the plane. */
	public Rectangle2D getRect()
	{
		return getBounds2D();
	}

	public void setEmpty()
	{
		reset();
	}

	/**
	 * True when the region covers the whole plane, i.e. it is still the square that stands for
	 * the unbounded plane; the context is not needed for that test.
	 */
	public boolean isInfinite(RenderContext context)
	{
		// Needs exact equality with the square: a union with anything inside keeps the region
		// infinite, while any cut makes it finite.
		return isRectangular() && getBounds2D().equals(unboundedRect());
	}

	public void setUnbounded()
	{
		// Reset first so the region ends up exactly the square and isInfinite holds afterwards.
		reset();
		add(new Area(unboundedRect()));
	}

	public void union(Area other)
	{
		add(other);
	}

	public void xor(Area other)
	{
		exclusiveOr(other);
	}

	/** Removes the other region from this one. */
	public void exclude(Area other)
	{
		subtract(other);
	}

	/** Becomes the part of the other region that lies outside this one. */
	public void complement(Area other)
	{
		// This region is subtracted before reset empties it; the result then replaces the contents
		// in place.
		Area result = new Area(other);
		result.subtract(this);
		reset();
		add(result);
	}

	public void intersectRect(FloatRectangle rect)
	{
		intersect(new Area(toRect(rect)));
	}

	public void unionRect(FloatRectangle rect)
	{
		add(new Area(toRect(rect)));
	}

	public void xorRect(FloatRectangle rect)
	{
		exclusiveOr(new Area(toRect(rect)));
	}

	public void excludeRect(FloatRectangle rect)
	{
		subtract(new Area(toRect(rect)));
	}

	public void complementRect(FloatRectangle rect)
	{
		complement(new Area(toRect(rect)));
	}

	/** Adds the area of the path to the region. */
	public void appendPath(GlyphPath path)
	{
		add(new Area(path.getNativePath()));
	}

	public Annotation2 copy()
	{
		return new Annotation2(this);
	}

	/** Lets go of the geometry; the region is empty afterwards. */
	public void dispose()
	{
		reset();
	}

	/**
	 * The region under the matrix as rectangles: its bounds when it is one rectangle, none when it
	 * is empty or of another shape (callers split such regions themselves).
	 */
	public FloatRectangle[] getRectangles(AffineMatrix matrix)
	{
		// A null matrix means no transform; the transformed copy leaves this region as it was.
		Area area = matrix == null ? this : createTransformedArea(matrix.getTransform());
		if (area.isEmpty() || !area.isRectangular())
		{
			return new FloatRectangle[0];
		}
		return new FloatRectangle[] { new FloatRectangle(area.getBounds2D()) };
	}

	/** The outline segments, each as its PathIterator segment type followed by its coordinates. */
	public List<double[]> getSegments()
	{
		List<double[]> segments = new ArrayList<double[]>();
		// One buffer for all segments; each segment copies its coordinates out, so the list
		// entries share nothing.
		double[] coords = new double[6];
		for (PathIterator it = getPathIterator(null); !it.isDone(); it.next())
		{
			int type = it.currentSegment(coords);
			int count = type == PathIterator.SEG_CUBICTO ? 6 : type == PathIterator.SEG_QUADTO ? 4 : type == PathIterator.SEG_CLOSE ? 0 : 2;
			double[] segment = new double[count + 1];
			segment[0] = type;
			System.arraycopy(coords, 0, segment, 1, count);
			segments.add(segment);
		}
		return segments;
	}
}
