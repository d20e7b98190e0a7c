/*
 * Represents one path segment as an integer type code plus a flat coordinate array, and replays it
 * into a PathSink. Factory methods build each kind with the coordinate count it needs, and the
 * constructor rejects any other code. getPoint and applyPoint read or write the segment's end
 * point, which sits in the last two coords, and dispatchTo hands all coords to the matching sink
 * call.
 */
package app.forms.engine.imaging.impl.core.path;

import app.forms.render.vector.geom.path.PathSink;
import app.forms.core.internal.port.system.geometry.FloatPoint;

// Segment types: 2 move-to, 4 line-to, 6 quad-to, 8 cubic-to, 10 close.
public class PathItem {

	/**
	 * Private so items come only from the factories, which fix the array length per type: 2 coords
	 * for move and line, 4 for quad, 6 for cubic, none for close.
	 */
	private PathItem(int type, float[] coords) {
		switch (type) {
		case 2:
		case 4:
		case 6:
		case 8:
		case 10:
			break;
		default:
			throw new IllegalArgumentException("Illegal type " + type + " for PathItem");
		}
		this.type = type;
		this.coords = coords;
	}

	public static PathItem createQuad(float f1, float f2, float f3, float f4) {
		return new PathItem(6, new float[] { f1, f2, f3, f4 });
	}

	public static PathItem createClose() {
		return new PathItem(10, new float[0]);
	}

	public static PathItem createMoveTo(float f1, float f2) {
		return new PathItem(2, new float[] { f1, f2 });
	}

	public static PathItem createCubic(float f1, float f2, float f3, float f4, float f5, float f6) {
		return new PathItem(8, new float[] { f1, f2, f3, f4, f5, f6 });
	}

	public static PathItem createLineTo(float f1, float f2) {
		return new PathItem(4, new float[] { f1, f2 });
	}

	/**
	 * Returns the last coordinate pair: a cubic built from (1,2,3,4,5,6) yields (5,6), a quad from
	 * (1,2,3,4) yields (3,4), and close has no point so it yields null.
	 */
	public FloatPoint getPoint() {
		switch (type) {
		case 4:
			return new FloatPoint(coords[0], coords[1]);
		case 6:
			return new FloatPoint(coords[2], coords[3]);
		case 8:
			return new FloatPoint(coords[4], coords[5]);
		case 2:
			return new FloatPoint(coords[0], coords[1]);
		case 10:
			return null;
		default:
			throw new IllegalArgumentException("Illegal type " + type + " for PathItem ");
		}
	}

	/**
	 * Writes only coords[0] and coords[1], whatever the type; for a quad or cubic that is the
	 * first control point, not the end point that applyPoint changes.
	 */
	public void setPoint(FloatPoint p) {
		coords[0] = p.getX();
		coords[1] = p.getY();
	}

	public void applyPoint(FloatPoint p) {
		switch (type) {
		case 4:
			coords[0] = p.getX();
			coords[1] = p.getY();
			return;
		case 6:
			coords[2] = p.getX();
			coords[3] = p.getY();
			return;
		case 8:
			coords[4] = p.getX();
			coords[5] = p.getY();
			return;
		case 2:
			coords[0] = p.getX();
			coords[1] = p.getY();
			return;
		case 10:
			return;
		default:
			throw new IllegalArgumentException("Illegal type " + type + " for PathItem ");
		}
	}

	public int getType() {
		return type;
	}

	/**
	 * The constructor already rejected unknown types, so each stored type reaches exactly one sink
	 * call here.
	 */
	public void dispatchTo(PathSink sink) {
		switch (type) {
		case 2:
			sink.moveTo(coords[0], coords[1]);
			break;
		case 4:
			sink.lineTo(coords[0], coords[1]);
			break;
		case 6:
			sink.quadTo(coords[0], coords[1], coords[2], coords[3]);
			break;
		case 8:
			sink.curveTo(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
			break;
		case 10:
			sink.closePath();
			break;
		}
	}

	/**
	 * Returns the live array, so writes through it change this item.
	 */
	public float[] getCoords() {
		return coords;
	}

	private int type;
	private float[] coords;
}
