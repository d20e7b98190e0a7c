/*
 * Reads and writes a bounding rectangle plus a start and end point, then lets subclasses turn them
 * into an AWT arc. readPayload must run before toArc or readChunk, because both read the fields it
 * sets.
 */
package app.forms.core.imaging.metafile.emf.records;

import static app.forms.graphics.format.common.util.ByteCodec.putPointInt;
import static app.forms.graphics.format.common.util.ByteCodec.putRectInts;
import static app.forms.graphics.format.common.util.ByteCodec.readPointInt;
import static app.forms.graphics.format.common.util.ByteCodec.readRectInt;

import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Arc2D;
import java.io.IOException;

public abstract class ArcBetweenRecord extends Box {
	private Rectangle bounds;
	private Point startPoint;
	private Point endPoint;

	/**
	 * Returns degrees in [0, 360), counter-clockwise on screen; atan2 on y-down coordinates turns
	 * clockwise, hence the negation. With bounds (0,0,100,100), point (50,0) gives 90 and point
	 * (50,100) gives -90 + 360 = 270.
	 */
	private final float angleOf(final Point p) {
		final double centerX = bounds.getCenterX();
		final double centerY = bounds.getCenterY();
		final double diffX = p.x - centerX;
		final double diffY = p.y - centerY;
		final double hyp = Math.sqrt(diffX * diffX + diffY * diffY);
		final double cos = diffX / hyp;
		final double sin = diffY / hyp;
		final float angle = (float) (-Math.atan2(sin, cos) * 180.0 / StrictMath.PI);
		return angle < 0 ? angle + 360 : angle;
	}
	@Override
	public int readChunk(byte[] output, int offset) {
		int oc = offset;
		putRectInts(output, oc, bounds);
		oc += 16;
		putPointInt(output, oc, startPoint);
		oc += 8;
		putPointInt(output, oc, endPoint);
		oc += 8;
		return oc;
	}
	@Override
	public void readPayload(byte[] input, int offset, int size) throws ImagingException, IOException {
		int ic=offset;
		bounds=readRectInt(input, ic);
		ic+=16;
		startPoint=readPointInt(input, ic);
		ic+=8;
		endPoint=readPointInt(input, ic);
	}
	protected final Arc2D.Float toArc(final int recordType, final int type) {
		float a0 = angleOf(startPoint);
		float a1 = angleOf(endPoint);
		// Record type 2 forces a1 at or below a0, so the extent is negative, which Arc2D sweeps
		// clockwise; other types force a positive extent. From a0 = 90 to a1 = 0 that gives -90
		// for type 2, or 270 otherwise.
		if (recordType == 2) {
			if (a1 > a0)
				a1 -= 360;
		}
		else
			if (a1 < a0)
				a1 += 360;
		float extent = a1 - a0;
		if (Math.abs(extent) < 0.0001) // a near-zero extent is drawn as a full ellipse
			extent = 360;
		return new Arc2D.Float(bounds, a0, extent, type);
	}

	@Override
	public int getPayloadSize() {
		return 32;
	}
}
