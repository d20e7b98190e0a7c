/*
 * Approximates a circle of the configured radius, centred on the point passed in, with four cubic
 * Bézier quarter arcs.
 */
package app.forms.graphics.vector.core.arrowheads;

import app.forms.render.vector.geom.path.PathSink;

/**
 * Draws a circle arrowhead for a path.
 */
public class ArrowheadCircle extends ArrowheadBase {

	/**
	 * Radius of arrowhead.
	 */
	private final float radius;

	public ArrowheadCircle(float radius) {
		this.radius = radius;
	}

	@Override
	protected final void buildPath(PathSink sink, float x, float y,
			float rx, float ry, float vx, float vy) {

		// 0.5522848 is the standard control-point factor for drawing a quarter circle as one
		// cubic; with radius 10 the handles reach about 5.52 from each arc end.
		final float kappa = 0.5522848f * radius;
		final float top_x = x;
		final float top_y = y - radius;

		// Arcs run from the top point clockwise on screen through right, bottom and left before
		// closing; y - radius + radius is simply y.
		sink.moveTo(top_x, top_y);
		sink.curveTo(top_x + kappa, top_y, x + radius, y - radius + radius - kappa, x
				+ radius, y - radius + radius);
		sink.curveTo(x + radius, y - radius + radius + kappa,
				top_x + kappa, top_y + radius * 2, top_x,
				top_y + radius * 2);
		sink
				.curveTo(top_x - kappa, top_y + radius * 2, x - radius, y
						- radius + radius + kappa, x - radius, y
						- radius + radius);
		sink.curveTo(x - radius, y - radius + radius - kappa, top_x - kappa, top_y,
				top_x, top_y);
		sink.closePath();
	}
}
