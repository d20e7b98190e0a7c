/*
 * Stores a circular arc as a centre point, an int radius and little-endian float start and sweep
 * angles, 20 bytes in all, and hands it to the layer manager as an open AWT arc.
 */
package app.forms.core.imaging.metafile.emf.records;

import static app.forms.graphics.format.common.util.ByteCodec.putInt;
import static app.forms.graphics.format.common.util.ByteCodec.putPointInt;
import static app.forms.graphics.format.common.util.ByteCodec.readInt;
import static app.forms.graphics.format.common.util.ByteCodec.readPointInt;

import app.forms.lib.imaging.internal.core.records.Box;
import app.forms.media.imaging.core.errors.ImagingException;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;
import app.forms.drawing.metafile.engine.player.LayerManager;

import java.awt.Point;
import java.awt.geom.Arc2D;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ArcRecord extends Box {
	private Point center; // 8
	private int radius;// 4
	private float startAngle;// 4
	private float sweepAngle;// 4

	@Override
	public final void readPayload(final byte[] input, final int offset, final int size)
			throws ImagingException, IOException {
		int ic = offset;
		center = readPointInt(input, ic);
		ic += 8;
		radius = readInt(input, ic);
		ic += 4;
		// The wrap limits the view to these 8 bytes, so an input too short for them throws instead
		// of reading past its end.
		ByteBuffer buf = ByteBuffer.wrap(input, ic, 8).order(ByteOrder.LITTLE_ENDIAN);
		startAngle = buf.getFloat();
		sweepAngle = buf.getFloat();
	}
	@Override
	public final void prepareBody(final LayerManager out, final Metafile file,
			int order) throws ImagingException {
		// The framing square is centred on the point, with sides twice the radius: centre (10,10)
		// and radius 5 give (5,5,10,10). OPEN adds no chord or radii to the shape.
		out.appendShape(new Arc2D.Float(center.x - radius, center.y - radius, (radius << 1), (radius << 1),
				startAngle, sweepAngle, Arc2D.OPEN));
	}

	@Override
	public final int readChunk(byte[] output, int offset) {
		int oc = offset;
		putPointInt(output, oc, center);
		oc += 8;
		putInt(output, oc, radius);
		oc += 4;
		// The wrapped buffer writes into output itself, little-endian to match readPayload.
		ByteBuffer buf = ByteBuffer.wrap(output, oc, 8).order(ByteOrder.LITTLE_ENDIAN);
		buf.putFloat(startAngle);
		buf.putFloat(sweepAngle);
		oc += 8;
		return oc;
	}

	@Override
	public final int getRemaining() {
		return 41;
	}

	@Override
	public final int getPayloadSize() {
		return 20;
	}

}
