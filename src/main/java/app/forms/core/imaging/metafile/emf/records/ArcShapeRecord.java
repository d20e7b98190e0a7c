/*
 * Holds a rectangle, a radius, two little-endian float angles and a trailing text block, and draws
 * that text along the arc through the layer manager. The 28-byte fixed part comes before the text.
 * readPayload creates text, so readChunk and getPayloadSize need it to have run first.
 */
package app.forms.core.imaging.metafile.emf.records;

import static app.forms.graphics.format.common.util.ByteCodec.putInt;
import static app.forms.graphics.format.common.util.ByteCodec.putRectInts;
import static app.forms.graphics.format.common.util.ByteCodec.readInt;
import static app.forms.graphics.format.common.util.ByteCodec.readRectInt;

import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.drawing.metafile.engine.player.LayerManager;
import app.forms.core.imaging.metafile.wmf.gdi.TextRecord2;

import java.awt.Rectangle;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class ArcShapeRecord extends Box {
	protected Rectangle bounds;
	protected int radius; // 4
	protected float startAngle; // 4
	protected float sweepAngle; // 4
	protected TextRecord2 text;

	@Override
	public void readPayload(final byte[] input, final int offset, final int size)
			throws ImagingException, IOException {
		int ic = offset;
		bounds = readRectInt(input, ic);
		ic += 16;
		radius = readInt(input, ic);
		ic += 4;
		ByteBuffer buf = ByteBuffer.wrap(input, ic, 8).order(ByteOrder.LITTLE_ENDIAN);
		startAngle = buf.getFloat();
		sweepAngle = buf.getFloat();
		ic += 8;
		text = new TextRecord2();
		// The subclass's isClockwise result goes to readFrom here and to writeTo and sizeOf later,
		// so all three get the same flag only if it stays fixed.
		text.readFrom(input, ic, -8, isClockwise());
	}

	@Override
	protected void prepareBody(final LayerManager out, final Metafile file, int order)
			throws ImagingException {
		out.drawTextLine(file, text, radius, startAngle, sweepAngle);
	}

	@Override
	public int readChunk(byte[] output, int offset) {
		int oc = offset;
		putRectInts(output, oc, bounds);
		oc += 16;
		putInt(output, oc, radius);
		oc += 4;
		ByteBuffer buf = ByteBuffer.wrap(output, oc, 8).order(ByteOrder.LITTLE_ENDIAN);
		buf.putFloat(startAngle);
		buf.putFloat(sweepAngle);
		oc += 8;
		oc = text.writeTo(output, oc, 36, isClockwise());
		return oc;
	}

	protected abstract boolean isClockwise();

	@Override
	public int getPayloadSize() {
		// The 28 covers 16 bytes of rectangle, 4 of radius and 8 of angles.
		return 28 + text.sizeOf(isClockwise(), 28);
	}
}
