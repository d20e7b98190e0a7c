/*
 * Carries one 16-bit value for WMF record type 295: read loads it from the buffer, write stores it
 * back, and render passes it to the canvas's restore before the base render runs.
 */
package app.forms.graphics.metafile;

import app.lib.graphics.imaging.core.formats.metafile.WmfImage;
import app.core.lib.engine.exceptions.XmpException;
import app.forms.core.exceptions.SyncException;

/**
 * A minimal WMF record with one short value.
 */
final class ShortRecord2 extends Record {
	short value;

	@Override
	public final void read(byte[] buffer, int offset, final int endOffset)
		throws SyncException {
		value = EmfMetafileReader.readShort(buffer, offset);
	}
	/**
	 * Passes the value to the canvas.
	 */
	@Override
	public final void render(final RenderContext g, final WmfImage wmf, final int index)
		throws SyncException {
		g.restore(value);
		super.render(g, wmf, index);
	}
	@Override
	public final short getRecordType() {
		return 295;
	}
	@Override
	protected final int getDataSize() {
		return 2;
	}
	@Override
	protected final Object clone() {
		ShortRecord2 rec = null;
		try {
			// Creates the copy by reflection and then copies only value; any failure is rethrown
			// as an XmpException with the original message.
			rec = (ShortRecord2) getClass().newInstance();
		}
		catch (Exception e) {
			throw new XmpException(e.getMessage());
		}
		rec.value = value;
		return rec;
	}
	@Override
	public final int write(byte[] buffer, int offset) {
		EmfMetafileReader.putShort(buffer, offset, value);
		// Returns the offset two bytes on, matching getDataSize.
		return offset + 2;
	}
}
