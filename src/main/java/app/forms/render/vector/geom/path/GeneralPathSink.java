/*
 * Collects path commands into a java.awt.geom.GeneralPath by passing each call straight through,
 * so the finished outline can be read back as a Shape.
 */
package app.forms.render.vector.geom.path;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class GeneralPathSink implements PathSink {
	@Override
	public void lineTo(float ix, float iy) {
        path.lineTo(ix, iy);
	}
	@Override
	public void moveTo(float tx, float ty) {
        path.moveTo(tx, ty);
	}
	@Override
	public void quadTo(float dx, float dy, float ex, float ey) {
        path.quadTo(dx, dy, ex, ey);
	}
	@Override
	public void curveTo(float j, float k, float l, float m, float n, float o) {
        path.curveTo(j, k, l, m, n, o);
	}
	@Override
	public void closePath() {
		// GeneralPath has no current point until a moveTo is added, so a close that arrives first
		// is dropped and never reaches the path.
		if (path.getCurrentPoint() != null) {
			path.closePath();
		}
	}

	private GeneralPath path = new GeneralPath();

	/**
	 * Returns the live path object, so commands sent later still change a Shape the caller already
	 * holds.
	 */
	public Shape getShape() {
		return path;
	}
	@Override
	public void finish() {
	}
}
