/*
 * Stores a single integer for EMF record type 16; readFrom and writeTo move it through
 * EmfMetafileReader at the given offset.
 */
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
	protected final int getPayloadSize() {
		return 4;
	}
	@Override
	public final void readFrom(byte[] buffer, int offset, final int size)
		throws SyncException {
		value = EmfMetafileReader.readInt(buffer, offset);
	}
	@Override
	public final int writeTo(byte[] buffer, int offset) {
		EmfMetafileReader.putInt(buffer, offset, value);
		// Returns the next free offset, four bytes on, matching getPayloadSize.
		return offset + 4;
	}
}
