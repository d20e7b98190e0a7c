/*
 * Draws a closed three-point wedge: the start shifted by U, an end point from the base class's
 * computeEndpoint, and the start shifted by V.
 */
package app.forms.graphics.vector.core.arrowheads;

import app.forms.render.vector.geom.path.PathSink;
import app.forms.core.internal.port.system.geometry.FloatPoint;

import java.awt.geom.AffineTransform;

/**
 * Renders a wedge-styled arrow head of a path.
 */
public class ArrowheadWedge extends ArithmeticDecoder {

	public ArrowheadWedge(float size, AffineTransform transform) {
		super(size, transform);
	}

	@Override
	protected final void drawCurve(PathSink sink, float x, float y,
			final float originUx, final float originUy,
			final float originVx, final float originVy,
			float unitVx, float unitVy,
			boolean flipLeft) {

		final FloatPoint origin = computeEndpoint(unitVx, unitVy, flipLeft);

		// Unlike the polygon variant, the computed end is a single tip with no U or V offset, so
		// the shape narrows to one point.
		sink.moveTo(x + originUx, y + originUy);
		sink.lineTo(x + origin.getX(), y + origin.getY());
		sink.lineTo(x + originVx, y + originVy);
		sink.closePath();
	}
}
