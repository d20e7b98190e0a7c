package app.forms.imaging.metafile.emf.records;

import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.binary.layout.io.records.RecordHeader;
import app.forms.lib.imaging.internal.core.records.Box;

import java.io.IOException;

/**
 * A record whose payload is a RecordHeader, so its size and serialised bytes come from that
 * header.
 */
public final class ObjectFieldCodec extends Box {
	private RecordHeader codec;
	@Override
	public final int readChunk(byte[] b, int pos) {
		// codec is only set by readPayload, so this method and getPayloadSize need a prior
		// readPayload call; before it they throw NullPointerException.
		return codec.write(b, pos);
	}
	@Override
	public final void readPayload(byte[] b, int pos, int data) throws ImagingException,
			IOException {
		RecordHeader r = new RecordHeader();
		this.codec = r;
		r.read(b, pos);
	}
	@Override
	public final int getPayloadSize() {
		return codec.getSize();
	}
	@Override
	public final int getRemaining() {
		return 23;
	}
}
