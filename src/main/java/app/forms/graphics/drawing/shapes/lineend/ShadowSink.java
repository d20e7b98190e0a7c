/*
 * Path sink that places each incoming point with ShapePainter.transformX and transformY and writes
 * the result into a GeneralPathSink, so that OutlinePainter can collect the positioned cap as one
 * shape before outlining it.
 */
package app.forms.graphics.drawing.shapes.lineend;

import app.forms.render.vector.geom.path.GeneralPathSink;
import app.forms.render.vector.geom.path.PathSink;

final class ShadowSink implements PathSink {

	private OutlinePainter owner;
	private GeneralPathSink target;
	/**
	 * m00 and m11 are the translation; m01 and m10 form a rotation with scale, and the caller has
	 * already multiplied them by the stroke width.
	 */
	private float m00;
	private float m01;
	private float m10;
	private float m11;

	ShadowSink(OutlinePainter owner, GeneralPathSink target, float m00,
			float m01, float m10, float m11) {
		super();
		this.owner = owner;
		this.target = target;
		this.m00 = m00;
		this.m01 = m01;
		this.m10 = m10;
		this.m11 = m11;
	}

	@Override
	public final void lineTo(float x, float y) {
		target.lineTo(ShapePainter.transformX(m00, m01, m10, x, y),
				ShapePainter.transformY(m11, m01, m10, x, y));
	}

	@Override
	public final void moveTo(float x, float y) {
		target.moveTo(ShapePainter.transformX(m00, m01, m10, x, y),
				ShapePainter.transformY(m11, m01, m10, x, y));
	}

	@Override
	public final void quadTo(float x1, float y1, float x2, float y2) {
		// Every control point goes through the same affine mapping, so quadratic and cubic
		// segments keep their shape exactly.
		target.quadTo(ShapePainter.transformX(m00, m01, m10, x1, y1),
				ShapePainter.transformY(m11, m01, m10, x1, y1),
				ShapePainter.transformX(m00, m01, m10, x2, y2),
				ShapePainter.transformY(m11, m01, m10, x2, y2));
	}

	@Override
	public final void curveTo(float x1, float y1, float x2, float y2,
			float x3, float y3) {
		target.curveTo(ShapePainter.transformX(m00, m01, m10, x1, y1),
				ShapePainter.transformY(m11, m01, m10, x1, y1),
				ShapePainter.transformX(m00, m01, m10, x2, y2),
				ShapePainter.transformY(m11, m01, m10, x2, y2),
				ShapePainter.transformX(m00, m01, m10, x3, y3),
				ShapePainter.transformY(m11, m01, m10, x3, y3));
	}

	@Override
	public final void closePath() {
		target.closePath();
	}

	/**
	 * finish is not passed on to the target; OutlinePainter reads the collected shape from the
	 * target afterwards.
	 */
	@Override
	public final void finish() {
	}

}
