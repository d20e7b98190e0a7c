/*
 * Base for painters that draw custom caps at the two ends of a segment. serialize takes the font's
 * custom start cap and deserialize takes the custom end cap. Each passes the segment origin as a
 * translation and the margin box left and top as rotation terms to paintPath, which subclasses
 * implement.
 */
package app.forms.graphics.drawing.shapes.lineend;

import app.forms.system.graphics.core.drawing2d.PathStroke;
import app.forms.render.vector.geom.path.PathSink;
import app.forms.render.vector.geom.path.ScaleContext;
import app.graphics.core.engine.vector.shape.stroke.MarginBox;
import app.graphics.core.engine.vector.shape.stroke.SegmentMargin;
import app.library.core.engine.components.impl.codecs.ValueCodec;
import app.forms.imaging.internal.core.curves.Edge.ArrowSide;

public abstract class ShapePainter implements ValueCodec {

	protected final ScaleContext target;

	protected ShapePainter(ScaleContext scaleContext) {
		target = scaleContext;
	}

	/**
	 * Transforms point coordinates using a coordinate matrix, returning the
	 * Y-coordinate.
	 */
	protected static float transformY(float m11, float m01, float m10, float x,
			float y) {
		// With m11 = 20, m10 = 0 and m01 = 2, the point (3, 4) maps to y = 20 + 0 + 8 = 28; the
		// pair (m01, m10) acts as the cosine and sine of the rotation, both times a scale.
		return m11 + x * m10 + y * m01;
	}

	/**
	 * Transforms point coordinates using a coordinate matrix, returning the
	 * X-coordinate.
	 */
	protected static float transformX(float m00, float m01, float m10, float x,
			float y) {
		// With m00 = 10, m01 = 2 and m10 = 0, the point (3, 4) maps to x = 10 + 6 - 0 = 16; with
		// m01 = 0 and m10 = 2 it maps to 10 - 8 = 2, which is a quarter turn.
		return m00 + x * m01 - y * m10;
	}

	/**
	 * Paints a path, using the specified stroke and coordinate modification
	 * values.
	 */
	protected abstract void paintPath(PathSink sink, PathStroke stroke,
			float m00, float m11, float m01, float m10);

	@Override
	public void serialize(PathSink sink, SegmentMargin segmentMargin,
			ArrowSide arrowSide) {
		PathStroke stroke = target.getFont().getCustomStartCap();
		float m01 = segmentMargin.origin.getX();
		float m10 = segmentMargin.origin.getY();
		MarginBox dimensions = segmentMargin.bounds;
		// The argument order puts the origin into paintPath's m00 and m11 slots and the margin
		// left and top into m01 and m10, whatever the local names say.
		paintPath(sink, stroke, m01, m10, dimensions.left, dimensions.top);
	}

	@Override
	public void deserialize(PathSink sink, SegmentMargin segmentMargin,
			ArrowSide arrowSide) {
		PathStroke stroke = target.getFont().getCustomEndCap();
		float m01 = segmentMargin.origin.getX();
		float m10 = segmentMargin.origin.getY();
		MarginBox dimensions = segmentMargin.bounds;
		// Negating left and top turns the end cap half a turn relative to the start cap, so it
		// faces the opposite way.
		paintPath(sink, stroke, m01, m10, -dimensions.left, -dimensions.top);
	}

}
