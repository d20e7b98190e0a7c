/*
 * Static geometry helpers that round a length up to a multiple of four, convert between degrees
 * and radians, measure the distance between two points, find bounding rectangles of integer or
 * float points, and fold an array of float rectangles into one. Each method works only on its
 * arguments and keeps no state between calls.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.drawing.FloatRectangle;
public final class GeometryUtils {
	/**
	 * Rounds up to the next multiple of four: 5 gives remainder 3 and returns 8, while 8 gives
	 * remainder 4, which means it is already aligned, so 8 comes back unchanged.
	 */
	public static long padToMultipleOfFour(long value) {
		long remainder = 4 - (value % 4);
		return remainder != 4 ? value + remainder : value;
	}
	
	public static double toRadians(double degrees) {
		// Multiplies by π/180, so 180 degrees gives π.
		return degrees * 0.017453292519943295;
	}
	
	public static double distance(app.forms.imaging.drawing.FloatPoint start, app.forms.imaging.drawing.FloatPoint end) {
		// Euclidean distance, the square root of dx² + dy², so (0,0) to (3,4) gives 5.
		return app.forms.common.runtime.interop.system.core.MathUtils.squareRoot(
				app.forms.common.runtime.interop.system.core.MathUtils.power(start.getX() - end.getX(), 2.0) + app.forms.common.runtime.interop.system.core.MathUtils.power(start.getY() - end.getY(), 2.0));
	}
	
	public static app.forms.imaging.drawing.Rect2 integerBoundingRectangle(app.forms.imaging.drawing.Point2[] corners) {
		if (corners == null) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("points");
		}
		
		if (corners.length == 0) {
			return app.forms.imaging.drawing.Rect2.empty();
		}
		
		// The extremes are seeded so that the first point sets both the min and the max; for (3,1)
		// and (0,5) the corners become (0,1) and (3,5).
		int minX = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxY = Integer.MIN_VALUE;
		for (app.forms.imaging.drawing.Point2 current : corners) {
			if (current.getCoordX() < minX) {
				minX = current.getCoordX();
			}
			
			if (current.getCoordX() > maxX) {
				maxX = current.getCoordX();
			}
			
			if (current.getCoordY() > maxY) {
				maxY = current.getCoordY();
			}
			
			if (current.getCoordY() < minY) {
				minY = current.getCoordY();
			}
		}
		
		return app.forms.imaging.drawing.Rect2.fromCorners(minX, minY, maxX, maxY);
	}
	
	public static app.forms.imaging.drawing.Rect2 computeBounds(app.forms.core.collections.ResizableList<app.forms.imaging.drawing.Point2[]> points) {
		if (points == null || points.isEmpty()) {
			return app.forms.imaging.drawing.Rect2.empty();
		}
		
		// One-element arrays serve as mutable holders that the visitor can update. All four start
		// at the first point of the first array, so that array must hold at least one point.
		int[] argb = new int[]{points.get(0)[0].getCoordX()};
		int[] r = new int[]{points.get(0)[0].getCoordY()};
		int[] g = new int[]{argb[0]};
		int[] b = new int[]{r[0]};
		// The visitor widens the min/max holders over every point array.
		points.forEachItem(new BoundsVisitor(argb, g, r, b));
		// Width and height are the spans between the holders after the visitor has widened them.
		return new app.forms.imaging.drawing.Rect2(argb[0], r[0], g[0] - argb[0], b[0] - r[0]);
	}
	
	public static app.forms.imaging.drawing.FloatRectangle boundingRectangle(app.forms.imaging.drawing.FloatPoint[] points) {
		if (points == null) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("points");
		} else if (points.length == 0) {
			return app.forms.imaging.drawing.FloatRectangle.empty();
		} else {
			float minX = Float.MAX_VALUE;
			// -3.4028235E38F is the negative of Float.MAX_VALUE, the lowest finite float;
			// Float.MIN_VALUE would be the smallest positive float instead.
			float maxX = -3.4028235E38F;
			float minY = Float.MAX_VALUE;
			float maxY = -3.4028235E38F;
			
			for (app.forms.imaging.drawing.FloatPoint current : points) {
				if (current.getX() < minX) {
					minX = current.getX();
				}
				
				if (current.getX() > maxX) {
					maxX = current.getX();
				}
				
				if (current.getY() > maxY) {
					maxY = current.getY();
				}
				
				if (current.getY() < minY) {
					minY = current.getY();
				}
			}
			
			return app.forms.imaging.drawing.FloatRectangle.fromCorners(minX, minY, maxX, maxY);
		}
	}
	
	public static double toDegrees(double radians) {
		// Multiplies by 180/π, so π radians gives 180.
		return radians * 57.29577951308232;
	}
	
	public static app.forms.imaging.drawing.FloatRectangle unionRectangles(app.forms.imaging.drawing.FloatRectangle[] rectangles) {
		if (rectangles == null) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("rectangles");
		} else {
			// Empty rectangles are skipped. The first non-empty one is copied into result, and
			// each later one is intersected with result before being copied in.
			app.forms.imaging.drawing.FloatRectangle result = app.forms.imaging.drawing.FloatRectangle.empty();
			
			for (app.forms.imaging.drawing.FloatRectangle current : rectangles) {
				if (!current.isEmpty()) {
					if (!result.isEmpty()) {
						current = app.forms.imaging.drawing.FloatRectangle.intersect(current, result);
					}
					
					current.copyTo(result);
				}
			}
			
			return result;
		}
	}
}
