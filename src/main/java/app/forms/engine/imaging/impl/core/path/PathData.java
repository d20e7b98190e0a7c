/*
 * Mutable holder for one path's geometry: a start point, an end point, three control points and a
 * stroke decoration for each end. It holds no logic; callers set fields and read them back, and
 * each field stays null until its setter is called.
 */
package app.forms.engine.imaging.impl.core.path;

import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.system.graphics.core.drawing2d.PathStroke;

public class PathData {

	public void setEndDecor(PathStroke decor) {
		this.endDecor = decor;
	}

	public Path2 getStartPoint() {
		return startPoint;
	}

	public void setCp3(FloatPoint cp3) {
		this.controlPoint3 = cp3;
	}

	public void setCp2(FloatPoint cp2) {
		this.controlPoint2 = cp2;
	}

	public PathStroke getStartDecor() {
		return startDecor;
	}

	public FloatPoint getCp2() {
		return controlPoint2;
	}

	public void setStartPoint(Path2 point) {
		this.startPoint = point;
	}

	public FloatPoint getCp1() {
		return controlPoint1;
	}

	public FloatPoint getCp3() {
		return controlPoint3;
	}

	public void setEndPoint(FloatPoint endPoint) {
		this.endPoint = endPoint;
	}

	public void setStartDecor(PathStroke decor) {
		this.startDecor = decor;
	}

	public PathStroke getEndDecor() {
		return endDecor;
	}

	public void setCp1(FloatPoint cp1) {
		this.controlPoint1 = cp1;
	}

	public FloatPoint getEndPoint() {
		return endPoint;
	}

	private PathStroke startDecor;
	private PathStroke endDecor;
	/**
	 * The start point is held as a Path2, unlike the end and control points, which are FloatPoint
	 * values.
	 */
	private Path2 startPoint;
	private FloatPoint endPoint;
	private FloatPoint controlPoint1;
	private FloatPoint controlPoint2;
	private FloatPoint controlPoint3;
}
