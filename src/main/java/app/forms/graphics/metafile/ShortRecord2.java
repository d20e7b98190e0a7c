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
	public final void readBody(byte[] buffer, int offset, final int endOffset)
		throws SyncException {
		value = BinaryReader.readShort(buffer, offset);
	}
	/**
	 * Passes the value to the canvas.
	 */
	@Override
	public final void apply(final Canvas2 g, final WmfImage wmf, final int index)
		throws SyncException {
		g.setObjectIndex(value);
		super.apply(g, wmf, index);
	}
	@Override
	public final short getRecordType() {
		return 295;
	}
	@Override
	protected final int getBaseSize() {
		return 2;
	}
	@Override
	protected final Object clone() {
		ShortRecord2 rec = null;
		try {
			rec = (ShortRecord2) getClass().newInstance();
		}
		catch (Exception e) {
			throw new XmpException(e.getMessage());
		}
		rec.value = value;
		return rec;
	}
	@Override
	public final int writeBody(byte[] buffer, int offset) {
		BinaryReader.putShort(buffer, offset, value);
		return offset + 2;
	}
}
