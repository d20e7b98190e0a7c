/*
 * Draws a closed four-point band from the start point to an end point the base class computes,
 * widened on each side by the U and V offsets.
 */
package app.forms.graphics.vector.core.arrowheads;

import app.forms.render.vector.geom.path.PathSink;
import app.forms.core.internal.port.system.geometry.FloatPoint;

import java.awt.geom.AffineTransform;

/**
 * Draws a polygon arrowhead for a path.
 */
public class ArrowheadPolygon extends ArithmeticDecoder {

	public ArrowheadPolygon(float size, AffineTransform transform) {
		super(size, transform);
	}

	@Override
	protected final boolean handlesCompound() {
		return true;
	}

	@Override
	protected final void drawCurve(PathSink sink, float x, float y,
			final float originUx, final float originUy,
			final float originVx, final float originVy,
			float unitVx, float unitVy,
			boolean flipLeft) {

		// computeEndpoint returns the end as an offset from the start, chosen from the unit
		// direction and the flip flag.
		final FloatPoint origin = computeEndpoint(unitVx, unitVy, flipLeft);

		final float endX = x + origin.getX();
		final float endY = y + origin.getY();

		// e.g. start (0,0), end offset (5,0), U (0,1), V (0,-1) give a 5 by 2 rectangle.
		sink.moveTo(x + originUx, y + originUy);
		sink.lineTo(endX + originUx, endY + originUy);
		sink.lineTo(endX + originVx, endY + originVy);
		sink.lineTo(x + originVx, y + originVy);
		sink.closePath();
	}
}
