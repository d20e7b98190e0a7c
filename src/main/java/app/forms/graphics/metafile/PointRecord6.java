/*
 * Base for records whose 8-byte payload is a single point, read and written as two ints through
 * EmfMetafileReader.
 */
package app.forms.graphics.metafile;

import app.forms.graphics.nodes.Size;
import app.forms.core.exceptions.SyncException;
import java.awt.Point;
import java.io.IOException;

abstract class PointRecord6 extends AbstractRecord
{
	Point point;
	
	@Override
	protected final int getPayloadSize() {
		return 8;
	}
	
	
	@Override
	public final void readFrom(final byte[] array, final int offset, final int size) throws SyncException, IOException {
		// The size argument is not checked; the point is always read from the first 8 bytes at
		// offset.
		this.point = EmfMetafileReader.readPointInt(array, offset);
	}
	
	
	@Override
	public final int writeTo(final byte[] array, final int offset) {
		EmfMetafileReader.putPoint(array, offset, this.point);
		return offset + 8;
	}
}
