/*
 * Computes the bounding box of a metafile's drawing by replaying draw calls without painting
 * anything. Each supported call maps its points through the host's current mapping transform and
 * widens four running extremes, padded by half the current pen width. Arcs, curves and strokes add
 * their end points plus the midpoints of the bounding-box edges they sweep past. Text adds the
 * four corners of its measured box under the font's bitmap transform. Calls that only make sense
 * when painting throw InvalidStateException, and getPathBounds is read after all records have been
 * replayed, since the extremes only grow.
 */
package app.forms.imaging.render.internal.wmf;

import app.forms.common.runtime.interop.system.core.ArrayBase;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;

final class ShapeStroker extends AbstractTileHandler
{
	/**
	 * Supplies the state record (current pen, mapping transform, font, text measuring) and the
	 * current point; the state record is fetched on every call, so state changes between records
	 * are picked up.
	 */
	private MetafileRenderer host;
	
	/**
	 * The extremes start at opposite float limits so the first recorded point sets both min and
	 * max; until a point is recorded, min stays above max.
	 */
	private float minX = Float.MAX_VALUE;
	private float minY = Float.MAX_VALUE;
	private float maxX = -Float.MAX_VALUE;
	private float maxY = -Float.MAX_VALUE;

	ShapeStroker(MetafileRenderer host)
	{
		this.host = host;
	}

	// Quadrant (1-4) of a vector, counted counter-clockwise from the positive x axis.
	private static int quadrant(FloatPoint point)
	{
		if (point.getX() > 0 && point.getY() <= 0)
			return 1;
		if (point.getX() <= 0 && point.getY() < 0)
			return 2;
		if (point.getX() < 0 && point.getY() >= 0)
			return 3;
		// The zero vector, as for an end point at the centre, falls through to quadrant 4.
		return 4;
	}

	private void drawText(FloatPoint target, String text)
	{
		// Copied so that writing the adjusted origin back below leaves the caller's point
		// unchanged.
		target = target.copy();
		DeviceContext dc = this.host.getStateRecord();
		FloatSize size = dc.measureText(text);
		// The box width grows by the background mode value once per character; for example,
		// measured width 40, mode 2 and five characters give a width of 50.
		FloatSize targetSize = new FloatSize(size.getWidth() + dc.getBackgroundMode() * text.length(), size.getHeight());
		FloatPoint[] dest = (FloatPoint[]) app.forms.common.runtime.interop.system.core.ArrayBase.getInnerArray(app.forms.common.runtime.interop.system.core.ArrayBase.newArray(Conversions.getTypeInfo(FloatPoint.class), 1));
		target.copyTo(dest[0]);
		// The origin goes in through dest and dest[0] is read back afterwards, so the corners are
		// built from whatever origin the call leaves there.
		AffineMatrix matrix = dc.buildBitmapTransform(dest, targetSize, dc.getFont());
		dest[0].copyTo(target);
		FloatPoint[] targetPoints = (FloatPoint[]) app.forms.common.runtime.interop.system.core.ArrayBase.getInnerArray(app.forms.common.runtime.interop.system.core.ArrayBase.newArray(Conversions.getTypeInfo(FloatPoint.class), 4));
		targetPoints[0] = new FloatPoint(target.getX(), target.getY());
		targetPoints[1] = new FloatPoint(target.getX() + targetSize.getWidth(), target.getY());
		// The lower corners are offset by the box height in the direction given by the sign of the
		// origin's y.
		targetPoints[2] = new FloatPoint(target.getX(), target.getY() + MathUtils.signFloat(target.getY()) * targetSize.getHeight());
		targetPoints[3] = new FloatPoint(target.getX() + targetSize.getWidth(), target.getY() + MathUtils.signFloat(target.getY()) * targetSize.getHeight());
		matrix.transformAll(targetPoints);
		for (int idx = 0; idx < targetPoints.length; ++idx)
		{
			// Text corners are not padded by the pen width, and they use the bitmap transform
			// instead of the mapping transform.
			this.expandBounds(targetPoints[idx], 0);
		}
	}

	private void strokePoints(FloatPoint[] points, float width)
	{
		// The transform is applied to the passed array itself, not to a copy, so callers that
		// still need logical coordinates pass copies.
		this.host.getStateRecord().getMappingTransform().transformAll(points);
		for (int idx = 0; idx < points.length; ++idx)
		{
			this.expandBounds(points[idx], width);
		}
	}

	private float getHalfStrokeWidth()
	{
		Pen pen = this.host.getStateRecord().getCurrentPen();
		// For example, a pen width of 4 pads each point by 2; with no pen selected the bounds get
		// no padding.
		return pen != null ? pen.getWidth() / 2 : (float) 0.0;
	}

	private void strokeSubpaths(FloatPoint[][] points, float width)
	{
		for (int idx = 0; idx < points.length; ++idx)
		{
			this.strokePoints(points[idx], width);
		}
	}

	// Adds the arc end points and the edge midpoints of the bounding box that the arc passes.
	private void traceCorner(FloatRectangle outer, FloatPoint fromPoint, FloatPoint toPoint)
	{
		float width = this.getHalfStrokeWidth();
		// The end points go in as copies because strokePoints transforms in place, while the
		// quadrant tests below need them in logical coordinates.
		this.strokePoints(new FloatPoint[] { fromPoint.copy(), toPoint.copy() }, width);
		// left is the top-left and right the bottom-right corner of the arc's box; the four edge
		// midpoints built from them are the points where an ellipse inscribed in that box touches
		// its edges.
		FloatPoint left = new FloatPoint(outer.getX(), outer.getY());
		FloatPoint right = new FloatPoint(outer.getX() + outer.getWidth(), outer.getY() + outer.getHeight());
		FloatPoint center = new FloatPoint((left.getX() + right.getX()) / 2, (left.getY() + right.getY()) / 2);
		FloatPoint fromVector = new FloatPoint(fromPoint.getX() - center.getX(), fromPoint.getY() - center.getY());
		FloatPoint toVector = new FloatPoint(toPoint.getX() - center.getX(), toPoint.getY() - center.getY());
		int fromQuadrant = quadrant(fromVector);
		int toQuadrant = quadrant(toVector);
		FloatPoint midpoint;
		// Each from/to pair records the midpoints of the edges crossed between the two quadrants
		// and leaves the last one in midpoint, which is recorded after the switch. Example: box
		// (0,0,10,10) with from (10,5) and to (0,5) gives vectors (5,0) in quadrant 1 and (-5,0)
		// in quadrant 3, so the left midpoint (0,5) and then the top midpoint (5,0) are added.
		switch (fromQuadrant)
		{
			case 1:
				switch (toQuadrant)
				{
					case 1:
						// With both ends in one quadrant, an end whose x and y are both below the
						// start's means the arc stays inside the quadrant, so only the end points
						// count; otherwise the arc wraps round and all four midpoints are added.
						if (toVector.getX() < fromVector.getX() && toVector.getY() < fromVector.getY())
						{
							return;
						}
						this.strokeSegment(new FloatPoint(right.getX(), center.getY()), width);
						this.strokeSegment(new FloatPoint(center.getX(), right.getY()), width);
						this.strokeSegment(new FloatPoint(left.getX(), center.getY()), width);
						midpoint = new FloatPoint(center.getX(), left.getY());
						break;

					case 2:
						midpoint = new FloatPoint(center.getX(), left.getY());
						break;

					case 3:
						this.strokeSegment(new FloatPoint(left.getX(), center.getY()), width);
						midpoint = new FloatPoint(center.getX(), left.getY());
						break;

					case 4:
						this.strokeSegment(new FloatPoint(center.getX(), right.getY()), width);
						this.strokeSegment(new FloatPoint(left.getX(), center.getY()), width);
						midpoint = new FloatPoint(center.getX(), left.getY());
						break;

					// quadrant returns only 1 to 4, so none of these default branches is reached
					// with its results.
					default:
						throw new InvalidStateException("Unknown quarter.");
				}
				break;

			case 2:
				switch (toQuadrant)
				{
					case 1:
						this.strokeSegment(new FloatPoint(right.getX(), center.getY()), width);
						this.strokeSegment(new FloatPoint(center.getX(), right.getY()), width);
						midpoint = new FloatPoint(left.getX(), center.getY());
						break;

					case 2:
						// The same test as for quadrant 1, with the comparison directions set to
						// match this quadrant; the quadrant 3 and 4 cases below follow the same
						// pattern.
						if (toVector.getX() < fromVector.getX() && toVector.getY() > fromVector.getY())
						{
							return;
						}
						this.strokeSegment(new FloatPoint(center.getX(), left.getY()), width);
						this.strokeSegment(new FloatPoint(right.getX(), center.getY()), width);
						this.strokeSegment(new FloatPoint(center.getX(), right.getY()), width);
						midpoint = new FloatPoint(left.getX(), center.getY());
						break;

					case 3:
						midpoint = new FloatPoint(left.getX(), center.getY());
						break;

					case 4:
						this.strokeSegment(new FloatPoint(center.getX(), right.getY()), width);
						midpoint = new FloatPoint(left.getX(), center.getY());
						break;

					default:
						throw new InvalidStateException("Unknown quarter.");
				}
				break;

			case 3:
				switch (toQuadrant)
				{
					case 1:
						this.strokeSegment(new FloatPoint(right.getX(), center.getY()), width);
						midpoint = new FloatPoint(center.getX(), right.getY());
						break;

					case 2:
						this.strokeSegment(new FloatPoint(center.getX(), left.getY()), width);
						this.strokeSegment(new FloatPoint(right.getX(), center.getY()), width);
						midpoint = new FloatPoint(center.getX(), right.getY());
						break;

					case 3:
						if (toVector.getX() > fromVector.getX() && toVector.getY() > fromVector.getY())
						{
							return;
						}
						this.strokeSegment(new FloatPoint(left.getX(), center.getY()), width);
						this.strokeSegment(new FloatPoint(center.getX(), left.getY()), width);
						this.strokeSegment(new FloatPoint(right.getX(), center.getY()), width);
						midpoint = new FloatPoint(center.getX(), right.getY());
						break;

					case 4:
						midpoint = new FloatPoint(center.getX(), right.getY());
						break;

					default:
						throw new InvalidStateException("Unknown quarter.");
				}
				break;

			case 4:
				switch (toQuadrant)
				{
					case 1:
						midpoint = new FloatPoint(right.getX(), center.getY());
						break;

					case 2:
						this.strokeSegment(new FloatPoint(center.getX(), left.getY()), width);
						midpoint = new FloatPoint(right.getX(), center.getY());
						break;

					case 3:
						this.strokeSegment(new FloatPoint(left.getX(), center.getY()), width);
						this.strokeSegment(new FloatPoint(center.getX(), left.getY()), width);
						midpoint = new FloatPoint(right.getX(), center.getY());
						break;

					case 4:
						if (toVector.getX() > fromVector.getX() && toVector.getY() < fromVector.getY())
						{
							return;
						}
						this.strokeSegment(new FloatPoint(center.getX(), right.getY()), width);
						this.strokeSegment(new FloatPoint(left.getX(), center.getY()), width);
						this.strokeSegment(new FloatPoint(center.getX(), left.getY()), width);
						midpoint = new FloatPoint(right.getX(), center.getY());
						break;

					default:
						throw new InvalidStateException("Unknown quarter.");
				}
				break;

			default:
				throw new InvalidStateException("Unknown quarter.");
		}

		// Every branch that does not return reaches this point, so the last crossed midpoint is
		// always recorded.
		this.strokeSegment(midpoint, width);
	}

	private void strokeSegment(FloatPoint point, float width)
	{
		// A one-element buffer lets the array-based transformAll map a single point; the result is
		// copied back into point, so the argument itself is changed.
		FloatPoint[] buf = (FloatPoint[]) app.forms.common.runtime.interop.system.core.ArrayBase.getInnerArray(app.forms.common.runtime.interop.system.core.ArrayBase.newArray(Conversions.getTypeInfo(FloatPoint.class), 1));
		point.copyTo(buf[0]);
		this.host.getStateRecord().getMappingTransform().transformAll(buf);
		buf[0].copyTo(point);
		this.expandBounds(point, width);
	}

	private void strokeRect(FloatRectangle rect)
	{
		float width = this.getHalfStrokeWidth();
		// Only the top-left and bottom-right corners are recorded, each padded by half the pen
		// width.
		this.strokePoints(new FloatPoint[] { new FloatPoint(rect.getX(), rect.getY()), new FloatPoint(rect.getX() + rect.getWidth(), rect.getY() + rect.getHeight()) }, width);
	}

	private void expandBounds(FloatPoint target, float width)
	{
		// Example: point (10,20) with width 2 widens the box to cover at least (8,18) to (12,22).
		this.minX = MathUtils.minFloat(this.minX, target.getX() - width);
		this.minY = MathUtils.minFloat(this.minY, target.getY() - width);
		this.maxX = MathUtils.maxFloat(this.maxX, target.getX() + width);
		this.maxY = MathUtils.maxFloat(this.maxY, target.getY() + width);
	}

	private static void unsupported()
	{
		// Thrown by every operation this bounds scanner does not model.
		throw new InvalidStateException("Metafile size scanning is expected to be used for WMF only.");
	}

	@Override
	final void drawStroke(FloatRectangle bounds, FloatPoint from, FloatPoint to)
	{
		this.traceCorner(bounds.copy(), from.copy(), to.copy());
	}

	@Override
	final void drawPolygons(FloatPoint[] points)
	{
		// Unlike the rectangle-based calls, the caller's array is transformed in place here
		// without a copy.
		this.strokePoints(points, this.getHalfStrokeWidth());
	}

	@Override
	final void applyStyle(PageIndex pageIndex, Pen pen, Brush brush)
	{
		// Only the header rectangle of pageIndex affects the bounds; pen and brush are ignored.
		this.strokeRect(pageIndex.getHeader());
	}

	@Override
	final void endPaths()
	{
		unsupported();
	}

	@Override
	final void drawRoundRect(FloatRectangle viewBox, FloatSize pageSize)
	{
		this.strokeRect(viewBox.copy());
	}

	@Override
	final void drawTransformedBitmap(FloatRectangle destination, AffineMatrix transform, byte[] data)
	{
		unsupported();
	}

	@Override
	final void setLabel(FloatPoint location, Color2 color)
	{
		// A label counts as one point padded by half the pen width; its colour plays no part.
		this.strokeSegment(location.copy(), this.getHalfStrokeWidth());
	}

	@Override
	final void endFeature(FloatRectangle bounds)
	{
		this.strokeRect(bounds.copy());
	}

	@Override
	final void flushFeatures()
	{
		unsupported();
	}

	@Override
	final void drawMultiPolygons(FloatPoint[][] points)
	{
		// Each subpath is mapped and recorded separately; an empty outer array adds nothing.
		this.strokeSubpaths(points, this.getHalfStrokeWidth());
	}

	@Override
	final void closeShape()
	{
		unsupported();
	}

	@Override
	final void drawLabel(FloatPoint location, String text)
	{
		// Text bounds ignore the pen and use the measured text box only.
		this.drawText(location, text);
	}

	@Override
	final void drawLines(FloatPoint[] points)
	{
		this.strokePoints(points, this.getHalfStrokeWidth());
	}

	@Override
	final void drawMultiLines(FloatPoint[][] points)
	{
		this.strokeSubpaths(points, this.getHalfStrokeWidth());
	}

	@Override
	final void drawPoint(FloatPoint location)
	{
		float width = this.getHalfStrokeWidth();
		// Records the segment from the host's current point to location; neither point is copied
		// before the in-place transform.
		this.strokePoints(new FloatPoint[] { this.host.getPoint(), location }, width);
	}

	final FloatRectangle getPathBounds()
	{
		// Built from the running extremes; if nothing was recorded they are still at their
		// starting limits.
		return FloatRectangle.fromCorners(this.minX, this.minY, this.maxX, this.maxY);
	}

	@Override
	final void beginPath(FloatRectangle bounds)
	{
		this.strokeRect(bounds.copy());
	}

	@Override
	final void finishPath()
	{
		unsupported();
	}

	@Override
	final void drawArc(FloatRectangle bounds, FloatPoint from, FloatPoint to)
	{
		this.traceCorner(bounds.copy(), from.copy(), to.copy());
	}

	@Override
	final void setText(FloatPoint location, String text)
	{
		this.drawText(location, text);
	}

	@Override
	final void endFrame()
	{
		unsupported();
	}

	@Override
	final void drawRing(FloatPoint[] points)
	{
		this.strokePoints(points, this.getHalfStrokeWidth());
	}

	@Override
	final void drawCurve(FloatRectangle bounds, FloatPoint from, FloatPoint to)
	{
		this.traceCorner(bounds.copy(), from.copy(), to.copy());
	}

	@Override
	final void drawBitmap(FloatRectangle viewBox, byte[] data)
	{
		this.strokeRect(viewBox.copy());
	}

	@Override
	final void finish()
	{
		unsupported();
	}

	/**
	 * Clipping is ignored, so the bounds cover everything drawn whether or not it would be
	 * clipped.
	 */
	@Override
	public final void setClipped(boolean clipped)
	{
	}

	@Override
	final void setTransform(FloatRectangle transform)
	{
		// The rectangle is treated as a drawn area: its two corners widen the bounds like any
		// other shape.
		this.strokeRect(transform.copy());
	}

	@Override
	final void flush()
	{
		unsupported();
	}

	@Override
	final void setOrigin(FloatRectangle origin)
	{
		this.strokeRect(origin.copy());
	}

	@Override
	final void begin()
	{
		unsupported();
	}

	@Override
	final void close()
	{
		unsupported();
	}
}
