/*
 * Builds a closed four-point outline from an anchor and two direction pairs, scaling every offset
 * by a constant 1.45.
 */
package app.forms.graphics.vector.core.arrowheads;

import app.forms.render.vector.geom.path.PathSink;

/**
 * Draws a four-point arrowhead with a fixed 1.45 scale.
 */
public class ArrowheadBulge extends ArrowheadBase {

	@Override
	protected final void buildPath(PathSink sink, float ux, float uy,
			float x, float y, float vx, float vy) {

		// p1 and p2 sit on either side of the anchor, shifted along the first pair turned a
		// quarter turn; e.g. anchor (0,0) and pair (1,0) give (0,1.45) and (0,-1.45).
		float s = 1.45f;
		float p1x = ux - s * y;
		float p1y = uy + s * x;

		float p2x = ux + s * y;
		float p2y = uy - s * x;

		sink.moveTo(p1x + s * x, p1y + s * y);
		sink.lineTo(p2x + s * x, p2y + s * y);
		sink.lineTo(p2x + s * vx, p2y + s * vy);
		sink.lineTo(p1x + s * vx, p1y + s * vy);
		sink.closePath();
	}
}
