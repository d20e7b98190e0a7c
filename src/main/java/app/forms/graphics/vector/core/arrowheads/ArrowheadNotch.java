/*
 * Draws a closed four-point band between the origin and a point a quarter turn off the direction
 * vector, with each edge shifted by the two difference offsets.
 */
package app.forms.graphics.vector.core.arrowheads;

import app.forms.render.vector.geom.path.PathSink;

/**
 * Draws a notch arrowhead.
 */
public class ArrowheadNotch extends DictInitializer {

	@Override
	protected final void drawLine(PathSink sink, float vecX, float vecY,
			float originX, float originY,
			float difX1, float difY1, float difX2, float difY2) {

		// (-vecY, vecX) rotates the vector; vec (1,0) from origin (0,0) puts p1 at (0,1).
		final float p1x = originX - vecY;
		final float p1y = originY + vecX;

		sink.moveTo(originX + difX1, originY + difY1);
		sink.lineTo(p1x + difX1, p1y + difY1);
		sink.lineTo(p1x + difX2, p1y + difY2);
		sink.lineTo(originX + difX2, originY + difY2);
		sink.closePath();
	}

}
