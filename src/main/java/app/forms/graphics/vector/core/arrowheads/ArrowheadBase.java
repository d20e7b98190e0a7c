/*
 * Routes both codec calls into one abstract path builder: each takes the centre from the margin
 * origin and passes the four bound values as two coordinate pairs, so a subclass only has to draw
 * around a point from those pairs.
 */
package app.forms.graphics.vector.core.arrowheads;

import app.forms.render.vector.geom.path.PathSink;
import app.graphics.core.engine.vector.shape.stroke.SegmentMargin;
import app.library.core.engine.components.impl.codecs.ValueCodec;
import app.forms.imaging.internal.core.curves.Edge.ArrowSide;

/**
 * Base class for arrowhead value codecs.
 */
abstract class ArrowheadBase implements ValueCodec {

	protected abstract void buildPath(PathSink sink, float x, float y,
			float rx, float ry, float vx, float vy);

	@Override
	public void serialize(PathSink sink, SegmentMargin margin, ArrowSide side) {
		final float centerX = margin.origin.getX();
		final float centerY = margin.origin.getY();

		buildPath(sink, centerX, centerY,
				margin.bounds.left, margin.bounds.top,
				margin.bounds.right, margin.bounds.bottom);
	}

	/**
	 * Same as serialize but with the pairs swapped: right and bottom become the first pair and
	 * left and top the second, so the subclass receives them in the opposite roles.
	 */
	@Override
	public void deserialize(PathSink sink, SegmentMargin margin, ArrowSide side) {
		final float centerX = margin.origin.getX();
		final float centerY = margin.origin.getY();

		buildPath(sink, centerX, centerY,
				margin.bounds.right, margin.bounds.bottom,
				margin.bounds.left, margin.bounds.top);
	}
}
