package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

/**
 * A minimal EMF record with an integer value.
 */
final class IntRecord3 extends AbstractRecord {

	private int value;

	@Override
	public final int getRecordType() {
		return 16;
	}
	@Override
	protected final int getRecordSize() {
		return 4;
	}
	@Override
	public final void readBody(byte[] buffer, int offset, final int size)
		throws SyncException {
		value = BinaryReader.readInt(buffer, offset);
	}
	@Override
	public final int writeBody(byte[] buffer, int offset) {
		BinaryReader.writeInt(buffer, offset, value);
		return offset + 4;
	}
}
