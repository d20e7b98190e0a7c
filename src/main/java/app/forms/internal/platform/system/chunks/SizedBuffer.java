/*
 * Holds an opaque byte payload tagged with a short kind; read fills the payload and readChunk
 * copies it back out. getRemaining reports the constructor's kind, not a byte count, and process
 * defers to the base class.
 */
package app.forms.internal.platform.system.chunks;

import app.forms.imaging.fileformats.internal.records.ValueType;
import app.forms.media.imaging.core.errors.ImagingException;
import app.forms.graphics.metafile.core.render.AbstractElement;
import app.lib.graphics.imaging.core.formats.metafile.Metafile;

import java.io.IOException;

public final class SizedBuffer extends ValueType
{
	private short kind;
	private byte[] data;

	public SizedBuffer(short k) {
		kind = k;
		data = null;
	}

	@Override
	public final int readChunk(byte[] to, int pos) {
		for (int i = 0; i < data.length; i++)
		 {
			to[pos + i] = data[i];
		}
		return pos + data.length;
	}

	@Override
	public final void process(AbstractElement c, Metafile m, int y)

	throws ImagingException

	{
		super.process(c, m, y);
	}

	@Override
	public final int getDataSize() {
		return data.length;
	}

	@Override
	public final void read(byte[] from, int pos, int len) throws ImagingException, IOException {
		// Allocates a fresh array of exactly len bytes on each call, replacing any earlier
		// payload; from must hold at least pos plus len bytes.
		data = new byte[len];
		for (int i = 0; i < len; i++)
		 {
			data[i] = from[pos + i];
		}
	}

	@Override
	public final int getRemaining() {
		return kind;
	}

}
