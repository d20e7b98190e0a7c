/*
 * Path sink that maps each incoming point with ShapePainter.transformX and transformY and forwards
 * it straight to another PathSink, so that ShadowPainter can write a positioned cap directly into
 * the caller's output.
 */
package app.forms.graphics.drawing.shapes.lineend;

import app.forms.render.vector.geom.path.PathSink;

final class TransformSink implements PathSink {

	private ShadowPainter owner;
	private PathSink target;
	/**
	 * m00 and m11 are the translation; m01 and m10 are the rotation terms that ShadowPainter has
	 * already scaled by the width.
	 */
	private float m00;
	private float m01;
	private float m10;
	private float m11;

	TransformSink(ShadowPainter owner, PathSink target, float m00, float m01,
			float m10, float m11) {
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
		// Each control point is mapped on its own, and the affine mapping keeps quadratic and
		// cubic segments exact.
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
		// closePath carries no coordinates, so it is passed on unchanged.
		target.closePath();
	}

	/**
	 * finish is not forwarded, so finishing the wrapped sink is left to whoever owns it.
	 */
	@Override
	public final void finish() {
	}

}
