/*
 * Holds an array of Point2 vectors and short flags; the array starts null and is stored and
 * returned as the same reference.
 */
package app.forms.core.records;

import app.forms.imaging.drawing.Point2;

public class VectorArrayRecord extends BaseRecord {
	private Point2[] vectors;
	private short flags;

	public final Point2[] getVectors() {
		return vectors;
	}

	public final void setVectors(Point2[] v) {
		vectors = v;
	}

	public final short getFlags() {
		return flags;
	}

	public final void setFlags(short s) {
		flags = s;
	}
}
