/*
 * Holds a comment record's byte block behind a 4-byte length. When the block carries the EMF+
 * signature and a recognised first record, that record is parsed into options and played back
 * before the base playback.
 */
package app.forms.graphics.metafile;

import app.forms.core.exceptions.SyncException;
import java.io.IOException;

final class RawDataRecord extends AbstractRecord
{
	byte[] data;
	private AbstractPlainRecord options;
	
	
	@Override
	public final void playback(final RenderContext renderContext, final EmfMetafile emfMetafile, final int n) throws SyncException {
		// The nested record runs first, so its effect applies before the base playback of this
		// record.
		if (this.options != null) {
			this.options.playback(renderContext, emfMetafile, n);
		}
		super.playback(renderContext, emfMetafile, n);
	}
	
	@Override
	public final int getRecordType() {
		return 70;
	}
	
	@Override
	protected final int getPayloadSize() {
		return 4 + this.data.length;
	}
	
	@Override
	public final void readFrom(final byte[] array, int i, final int n) throws SyncException, IOException {
		final int readInt = EmfMetafileReader.readInt(array, i);
		i += 4;
		// The length must fit inside both the record and the array. With n = 20, a length of 16 is
		// accepted and 17 throws.
		if (readInt < 0 || readInt > n - 4 || readInt > array.length - i) {
			throw new IOException("Error reading GDI Comment record");
		}
		System.arraycopy(array, i, this.data = new byte[readInt], 0, readInt);
		// Fewer than 8 bytes cannot hold both the signature and a nested record header, so the
		// bytes are kept as raw data only.
		if (this.data.length < 8) {
			return;
		}
		// comment payload starts with the "EMF+" signature
		if (EmfMetafileReader.readInt(array, i) != 726027589) {
			return;
		}
		final int payloadOffset = i + 4;
		final int payloadSize = readInt - 4;
		AbstractPlainRecord renderOptions = null;
		// Only this one nested type is recognised; for any other, options stays null and playback
		// runs only the base behaviour.
		if (EmfMetafileReader.readShort(array, payloadOffset) == 16393) {
			renderOptions = new ClearRecord();
		}
		if (renderOptions != null) {
			renderOptions.readFrom(array, payloadOffset, payloadSize);
		}
		this.options = renderOptions;
	}
	
	
	@Override
	public final int writeTo(final byte[] array, int putInt) {
		EmfMetafileReader.putInt(array, putInt, this.data.length);
		// The length field comes first and the bytes follow straight after it; the return value is
		// the offset just past the data.
		System.arraycopy(this.data, 0, array, putInt += 4, this.data.length);
		return putInt + this.data.length;
	}

	
}
