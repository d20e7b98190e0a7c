/*
 * Holds a record as a short code followed by a block of raw bytes whose length is given by an
 * unsigned short, reading and writing both with the EmfMetafileReader helpers and padding the size
 * to an even count.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;

final class ByteArrayRecord extends Record
{
	short code;
	byte[] data;
	
	
	@Override
	public final void read(final byte[] array, int i, final int n) throws SyncException {
		this.code = EmfMetafileReader.readShort(array, i);
		final int declaredLength = EmfMetafileReader.readUnsignedShort(array, i + 2);
		final int available = Math.max(0, Math.min(n, array.length - i) - 4);
		final int length = Math.min(declaredLength, available);
		i += 4;
		this.data = new byte[length];
		for (int j = 0, k = i; j < this.data.length; ++j, ++k) {
			this.data[j] = array[k];
		}
	}
	
	@Override
	public final short getRecordType() {
		return 1574;
	}
	
	// padded to an even number of bytes
	@Override
	protected final int getDataSize() {
		// For example, 5 data bytes give 4 + 5 = 9, which is odd, so 10 is returned.
		return 4 + this.data.length + (0x1 & 4 + this.data.length);
	}
	
	@Override
	protected final Object clone() {
		final ByteArrayRecord byteArrayRecord = new ByteArrayRecord();
		byteArrayRecord.code = this.code;
		// The copy shares the same data array, so changing its bytes also changes this record's
		// bytes.
		byteArrayRecord.data = this.data;
		return byteArrayRecord;
	}
	
	
	@Override
	public final int write(final byte[] array, int putShort) {
		EmfMetafileReader.putShort(array, putShort, this.code);
		putShort += 2;
		EmfMetafileReader.putShort(array, putShort, (short)this.data.length);
		putShort += 2;
		for (int i = 0; i < this.data.length; ++i) {
			array[i + putShort] = this.data[i];
		}
		
		// The pad byte is skipped, not written. Its need depends on the absolute end offset, which
		// matches getDataSize when the record starts at an even offset.
		return putShort + this.data.length + (0x1 & putShort + this.data.length);
	}
	
	
}
