/*
 * Receiver for a stream of path commands; PathUtils calls finish once after the last command it
 * sends.
 */
package app.forms.render.vector.geom.path;

public interface PathSink {
	void moveTo(float tx, float ty);
	void lineTo(float ix, float iy);
	void quadTo(float dx, float dy, float ex, float ey);
	void curveTo(float jx, float jy, float kx, float ky, float lx, float ly);
	void closePath();
	void finish();
}
