package app.forms.graphics.vector.core.arrowheads;

import app.forms.render.vector.geom.path.PathSink;

/**
 * Path sink which offsets points by preconfigured vector
 */
final class OffsetPathSink implements PathSink {

	private PathSink sink;
	/**
	 * Point offset of path.
	 */
	private float offsetX;
	private float offsetY;

	/**
	 * The drawer argument is not stored. Only the sink and the origin offset are kept.
	 */
	OffsetPathSink(ArrowheadDrawer arrowheadDrawer, PathSink dst, float originX, float originY) {
		sink = dst;
		offsetX = originX;
		offsetY = originY;
	}

	@Override
	public final void lineTo(float x, float y) {
		sink.lineTo(offsetX + x, offsetY + y);
	}

	@Override
	public final void moveTo(float x, float y) {
		sink.moveTo(offsetX + x, offsetY + y);
	}

	@Override
	public final void quadTo(float x, float y, float x2, float y2) {
		sink.quadTo(offsetX + x, offsetY + y, offsetX + x2, offsetY + y2);
	}

	@Override
	public final void curveTo(float x, float y, float x2, float y2, float x3,
			float y3) {
		sink.curveTo(offsetX + x, offsetY + y, offsetX + x2, offsetY + y2,
				offsetX + x3, offsetY + y3);
	}

	/**
	 * Close and finish are swallowed here, so the caller still owns the wrapped sink's subpaths
	 * and its completion.
	 */
	@Override
	public final void closePath() {
		// not forwarded to the wrapped sink
	}

	@Override
	public final void finish() {
		// not forwarded to the wrapped sink
	}
}
