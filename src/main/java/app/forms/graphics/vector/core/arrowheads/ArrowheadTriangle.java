/*
 * Draws a closed four-point outline around the given point, sized by a unit length that a
 * scale-aware sizer converts.
 */
package app.forms.graphics.vector.core.arrowheads;

import app.forms.graphics.nodes.Size;
import app.forms.render.vector.geom.path.PathSink;
import app.forms.render.vector.geom.path.ScaleContext;
import app.forms.engine.graphics.base.stroke.ScaleAwareSizer;

import java.awt.geom.AffineTransform;

/**
 * Draws a four-point arrowhead onto a path.
 */
public class ArrowheadTriangle extends ArrowheadBase {

	/**
	 * Size keeping utility.
	 */
	private final ScaleAwareSizer sizer;

	public ArrowheadTriangle(AffineTransform scale, ScaleContext scaleBox) {
		this.sizer = new ScaleAwareSizer(scale, scaleBox, false);
	}

	@Override
	protected final void buildPath(PathSink sink, float x, float y,
			float rx, float ry, float vx, float vy) {

		final float size = sizer.scaledLength(1.0f);
		// px and py swap the first pair, so the first three corners sit a quarter turn apart; e.g.
		// rx 1, ry 0, size 2 give (x,y+2), (x+2,y), (x,y-2).
		final float px = ry * size;
		final float py = rx * size;

		sink.moveTo(x - px, y + py);
		sink.lineTo(x + py, y + px);
		sink.lineTo(x + px, y - py);
		sink.lineTo(x + size * vx, y + size * vy);
		sink.closePath();
	}
}
