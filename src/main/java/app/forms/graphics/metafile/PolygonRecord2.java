/*
 * Holds a bounding rectangle and a point array, read and written as a 16-byte rectangle, a 4-byte
 * point count and then 8 bytes per point.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;

abstract class PolygonRecord2 extends AbstractRecord
{
	Rectangle bounds;
	Point[] pnts;

	@Override
	protected final int getPayloadSize()
	{
		// The payload is a 20-byte header plus 8 bytes per point, and a null array counts as zero
		// points. For example, 3 points give 20 + 24 = 44.
		return (20 + (((pnts != null) ? (pnts.length) : (0)) << 3));
	}

	@Override
	public final void readFrom(final byte[] src, final int pos, final int length)
		throws SyncException, IOException
	{
		int index = pos;

		bounds = EmfMetafileReader.readRectangleInt(src, index);
		index += 16;

		final int count = EmfMetafileReader.readInt(src, index);
		index += 4;

		// Rejects a count whose points would not fit after the 20-byte header. For example, a
		// length of 44 leaves 24 bytes, so a count of 3 passes and a count of 4 (32 bytes) throws.
		if ((count << 3) > (length - 20))
		{
			throw new IOException("Error reading points");
		}

		pnts = new Point[count];
		int k = index;

		for (int n = 0; (n < count); n++, k += 8)
		{
			this.pnts[n] = EmfMetafileReader.readPointInt(src, k);
		}
	}

	@Override
	public final int writeTo(final byte[] dst, final int pos)
	{
		int index = pos;
		final int count = ((this.pnts != null) ? (this.pnts.length) : (0));

		EmfMetafileReader.putRectangleInt(dst, index, bounds);
		index += 16;
		EmfMetafileReader.putInt(dst, index, count);
		index += 4;

		int k = index;

		for (int n = 0; (n < count); n++, k += 8)
		{
			EmfMetafileReader.putPoint(dst, k, this.pnts[n]);
		}

		// Returns the position just past the last point written.
		return k;
	}
}
